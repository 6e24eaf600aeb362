/*
 * Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.OnRefreshListener (not served):
 * told when the list is pulled down or LRecyclerView.refresh() is called.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
