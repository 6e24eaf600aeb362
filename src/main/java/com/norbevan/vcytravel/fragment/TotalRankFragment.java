/*
 * Shows the overall wish ranking in a pull-to-refresh list. initView binds the list and
 * empty-state views, initData wires the adapter chain and fires the first request, and each pull
 * calls getList again. getList sends the stored user id and token with rank type "A". Its success
 * callback replaces the shared list's contents in place and switches the empty layout; both
 * callbacks end the refresh indicator. Each load replaces the whole table, and no paging is done.
 */
package com.norbevan.vcytravel.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.WishRankAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.WishRankRequest;
import com.norbevan.vcytravel.net.result.WishRankBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 心愿总排行：与上周、上月排行同一个接口，类型为"A"（总排行）。整表加载，下拉刷新重新请求。
 */
public class TotalRankFragment extends BaseFragment {

    /**
     * Bound in initView and used by initData and both callbacks.
     */
    LRecyclerView mRvList;
    RelativeLayout mLayoutEmpty;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;

    /**
     * 适配器持有这个列表，只能原地清空再填充
     */
    private List<WishRankBean.DataBean> mListWishRank = new ArrayList<>();
    private WishRankAdapter mAdapterWishRank;

    @Override
    public Integer getLayoutView() {
        // 与上周、上月排行共用同一布局
        return R.layout.frag_last_week_rank;
    }

    @Override
    protected void initView() {
        super.initView();
        // initData and the callbacks dereference these views, so they must be bound before
        // initData runs.
        mRvList = (LRecyclerView) getRootView().findViewById(R.id.rvList);
        mLayoutEmpty = (RelativeLayout) getRootView().findViewById(R.id.no_order_layout);
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        // The adapter receives mListWishRank itself, which is why getList clears and refills that
        // list instead of assigning a new one.
        mAdapterWishRank = new WishRankAdapter(getActivity(), mListWishRank);
        // The wrapper is what LRecyclerView is given; notifications still go to mAdapterWishRank.
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterWishRank);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        // The first load runs before the refresh listener is attached, so the list fills without a
        // pull gesture.
        getList();

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // Footer texts for loading, end of list and load failure.
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    public void getList() {
        // ServerApi.USER_ID and TOKEN are read at the moment of each call; "A" selects the total
        // ranking.
        WishRankRequest request = new WishRankRequest(ServerApi.USER_ID, ServerApi.TOKEN, "A");
        mNetManager.getData(ServerApi.Api.GET_WISH_RANK_URL, request, new JsonCallback<WishRankBean>(WishRankBean.class) {
            @Override
            public void onSuccess(WishRankBean result, Call call, Response response) {
                // A null result, null data and an empty list all take the empty branch.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    mLayoutEmpty.setVisibility(View.GONE);
                    mListWishRank.clear();
                    mListWishRank.addAll(result.getData());
                    mAdapterWishRank.notifyDataSetChanged();
                } else {
                    //无数据显示
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    // Stale rows from an earlier load are dropped so they don't remain under the
                    // empty layout.
                    mListWishRank.clear();
                    mAdapterWishRank.notifyDataSetChanged();
                }
                // Called on both outcomes with the same argument, 10, so the pull indicator stops
                // whether the request succeeded or failed.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // On error the rows shown stay unchanged; only the server message is toasted.
                ToastUtils.showToast(getActivity(), message);
                mRvList.refreshComplete(10);
            }
        });
    }
}
