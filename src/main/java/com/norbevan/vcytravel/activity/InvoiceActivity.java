/*
 * Lists the user's wallet payment records for invoicing, one page at a time from the server.
 * initView builds the refreshable list and its listeners, which set the page field and call
 * getPayList. initData and onRestart both start a load through mRvList.refresh(). On page 0 the
 * callback picks the list layout or the empty layout, and it keeps rechargeListBean as the running
 * result that later pages append to.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.RechargeListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.RechargeDetailsRequest;
import com.norbevan.vcytravel.net.result.RechargeListBean;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceActivity extends BaseActivity {
    RelativeLayout rlHasList;
    RelativeLayout rlNoList;

    private RechargeListAdapter adapter;
    LRecyclerView mRvList;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Last page requested: reset to 0 on refresh, raised by one on load more, and stepped back
     * after a failed later page.
     */
    private int page = 0;

    /**
     * Holds the page-0 response, whose data list later pages extend in place.
     */
    private RechargeListBean rechargeListBean;

    @Override
    protected void onRestart() {
        super.onRestart();
        mRvList.refresh();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_details);
        ButterKnife.bind(this);

        initToolBar(getString(R.string.invoice_str));
        setToolbarBackground(getResources().getColor(R.color.white));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        adapter = new RechargeListAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getPayList(page);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getPayList(page);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {
        mRvList.refresh();
    }

    /**
     * Takes page as a final parameter so the callback sees the page it asked for, even if the page
     * field changes before the reply.
     */
    private void getPayList(final int page) {
        RechargeDetailsRequest request = new RechargeDetailsRequest(ServerApi.USER_ID, ServerApi.TOKEN, page + "", "2");
        mNetManager.getData(ServerApi.Api.WALLET_PAY_LIST, request, new JsonCallback<RechargeListBean>(RechargeListBean.class) {

            @Override
            public void onSuccess(RechargeListBean data, Call call, Response response) {
                LogUtils.e("-------充值>>" + page + "------>");

                // Page 0 replaces the kept result and picks which of the two layouts is visible:
                // non-empty data shows the list, anything else shows the empty layout.
                if (page == 0) {
                    rechargeListBean = data;
                    if (data != null && data.getData() != null && data.getData().size() != 0) {
                        rlNoList.setVisibility(View.GONE);
                        rlHasList.setVisibility(View.VISIBLE);
                        adapter.setData(data.getData(), 2);
                    } else {
                        rlHasList.setVisibility(View.GONE);
                        rlNoList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A later page with records grows the kept list and resets the adapter to it;
                    // an empty or null page only marks the end.
                    if (data != null && data.getData() != null && data.getData().size() != 0) {
                        rechargeListBean.getData().addAll(data.getData());
                        adapter.setData(rechargeListBean.getData(), 2);
                    } else {
                        mRvList.setNoMore(true);
                    }
                }
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String errorMsg) {
                ToastUtils.showToast(InvoiceActivity.this, errorMsg);
                // The rollback happens only while the field still equals this request's page. For
                // example, a failed load of page 3 with the field at 3 sets it to 2, but if a
                // refresh has already set it to 0 it stays 0.
                if (page > 0 && InvoiceActivity.this.page == page) {
                    InvoiceActivity.this.page = page - 1;
                }
                mRvList.refreshComplete(10);
            }
        });
    }

}
