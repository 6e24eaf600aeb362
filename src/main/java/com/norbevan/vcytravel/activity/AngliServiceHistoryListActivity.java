/*
 * Lists service history orders page by page from the ANGLI_SERVICE_HISTORY_LIST endpoint. initView
 * inflates the layout and binds views; initData then attaches the refresh and load-more listeners
 * and the adapter, and it triggers the first load. Every load goes through initHistoryList. The
 * listeners and the network callback share mPageIndex: refresh resets it, load-more increments it,
 * and an error on a later page decrements it. The empty-state layout is shown or hidden only from
 * first-page results.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.AngleHistoryAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PageRequest;
import com.norbevan.vcytravel.net.result.AngleHistoryBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description 历史订单
 */
public class AngliServiceHistoryListActivity extends BaseActivity {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.no_order_layout)
    RelativeLayout mLayoutEmpty;

    /**
     * Page number sent as a string, starting at 0; page 0 replaces mListHistory, any other page
     * appends to it.
     */
    private int mPageIndex = 0;
    /**
     * Backing list of the adapter; it is mutated in place, and notifyDataSetChanged follows each
     * change.
     */
    private List<AngleHistoryBean.WishAngleServiceOrderListBean> mListHistory = new ArrayList<>();
    private AngleHistoryAdapter mAdapterAskHistory;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.act_ask_help_history);
        // initData relies on mRvList and mLayoutEmpty being bound here first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initToolBar(getResources().getString(R.string.service_history));
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutmanager);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the success callback clear and refill the list instead of
                // appending.
                mPageIndex = 0;
                initHistoryList();
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. On failure onErrors steps back: a failed page 4
                // returns mPageIndex to 3, so the next load-more retries 4.
                mPageIndex++;
                initHistoryList();
            }
        });
        mAdapterAskHistory = new AngleHistoryAdapter(this, mListHistory);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterAskHistory);
        mRvList.setAdapter(mLuRecyclerViewAdapter);
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
        initHistoryList();
    }

    private void initHistoryList() {
        // Both onSuccess and onErrors stop this indicator.
        LoadingUtils.getInstance().showLoading(this);
        PageRequest pageRequest = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(mPageIndex));
        mNetManager.getData(ServerApi.Api.ANGLI_SERVICE_HISTORY_LIST, pageRequest, new JsonCallback<AngleHistoryBean>(AngleHistoryBean.class) {
            @Override
            public void onSuccess(AngleHistoryBean angleHistoryBean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(AngliServiceHistoryListActivity.this);
                // First page: when the result is null or empty, mListHistory ends empty and
                // mLayoutEmpty is shown; otherwise it is hidden.
                if (mPageIndex == 0) {
                    mListHistory.clear();
                    if (angleHistoryBean.getWishAngleServiceOrderList() != null) {
                        mListHistory.addAll(angleHistoryBean.getWishAngleServiceOrderList());
                    }
                    if (angleHistoryBean.getWishAngleServiceOrderList() != null && angleHistoryBean.getWishAngleServiceOrderList().size() > 0) {
                        mLayoutEmpty.setVisibility(View.GONE);
                    } else {
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later page: rows are appended, or an empty result tells the LRecyclerView
                    // that no more pages follow.
                    if (angleHistoryBean.getWishAngleServiceOrderList() != null && angleHistoryBean.getWishAngleServiceOrderList().size() > 0) {
                        mListHistory.addAll(angleHistoryBean.getWishAngleServiceOrderList());
                    } else {
                        mRvList.setNoMore(true);
                    }
                }
                mAdapterAskHistory.notifyDataSetChanged();
                // Called on both outcomes so the LRecyclerView leaves its refresh or load-more
                // state.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading(AngliServiceHistoryListActivity.this);
                ToastUtils.showToast(AngliServiceHistoryListActivity.this, msg);
                // Reverses the load-more increment; a failed first page keeps the index at 0.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mRvList.refreshComplete(10);
            }
        });
    }
}
