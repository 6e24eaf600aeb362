/*
 * Shows a list of wish-rank entries fetched from the server in a pull-to-refresh list, and an
 * empty layout when none come back. initData puts a WishRankAdapter over mListWishRank inside an
 * LRecyclerViewAdapter, loads once, and loads again on each pull to refresh. getList's callback
 * changes mListWishRank in place and notifies the adapter. Each success and error path ends with
 * refreshComplete, so the refresh header stops whatever the outcome.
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

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;

public class LastWeekRankFragment extends BaseFragment {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.no_order_layout)
    RelativeLayout mLayoutEmpty;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;

    /**
     * Passed to mAdapterWishRank when it is built and only changed in place with clear and addAll,
     * never reassigned, so the adapter is notified about the same object it was given.
     */
    private List<WishRankBean.DataBean> mListWishRank = new ArrayList<>();
    private WishRankAdapter mAdapterWishRank;

    @Override
    public Integer getLayoutView() {
        return R.layout.frag_last_week_rank;
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        mAdapterWishRank = new WishRankAdapter(getActivity(), mListWishRank);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterWishRank);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        // The first load runs only after the adapter is attached, so the success callback always
        // has an adapter to notify.
        getList();

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));

    }

    public void getList() {

        // No page argument is sent, and each successful result replaces the rows instead of
        // appending to them.
        WishRankRequest request = new WishRankRequest(ServerApi.USER_ID, ServerApi.TOKEN, "B");
        mNetManager.getData(ServerApi.Api.GET_WISH_RANK_URL, request, new JsonCallback<WishRankBean>(WishRankBean.class) {
            @Override
            public void onSuccess(WishRankBean result, Call call, Response response) {
                // A null or empty data list takes the else branch: for example, data of size 0
                // shows mLayoutEmpty and leaves the list with no rows.
                if (result.getData() != null && result.getData().size() > 0) {
                    mLayoutEmpty.setVisibility(View.GONE);
                    // Clearing before addAll makes a refresh replace the old rows instead of
                    // repeating them below the new ones.
                    mListWishRank.clear();
                    mListWishRank.addAll(result.getData());
                    mAdapterWishRank.notifyDataSetChanged();
                    // Stops the refresh indicator so that another pull can start.
                    mRvList.refreshComplete(10);
                } else {
                    //无数据显示
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    // Rows from an earlier load are cleared so only the empty layout shows.
                    mListWishRank.clear();
                    mAdapterWishRank.notifyDataSetChanged();
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // An error keeps the current rows and the current empty-layout state; the server
                // message is only shown as a toast.
                ToastUtils.showToast(getActivity(), message);
                mRvList.refreshComplete(10);
            }
        });
    }

}
