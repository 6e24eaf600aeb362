/*
 * Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.OnLoadMoreListener (not served):
 * told when the last row of the list comes into view and more rows may be loaded.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
