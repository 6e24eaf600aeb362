/*
 * Shows a ranking fetched from the server in a pull-to-refresh list, with an empty layout when
 * nothing comes back. initData sets up the LinearLayoutManager, wraps WishRankAdapter in an
 * LRecyclerViewAdapter, starts the first load and makes every pull call getList again. getList
 * sends one request, and its callback rewrites the shared mListWishRank in place and notifies the
 * adapter. The callback ends the refresh on success, on empty data and on error.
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

public class MonthRankFragment extends BaseFragment {
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.no_order_layout)
    RelativeLayout mLayoutEmpty;

    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    private WishRankAdapter mAdapterWishRank;
    /**
     * Created once and never reassigned; getList only clears and refills it, so it stays the same
     * object that was passed to WishRankAdapter in initData.
     */
    private List<WishRankBean.DataBean> mListWishRank = new ArrayList<>();

    @Override
    public Integer getLayoutView() {
        return R.layout.frag_last_week_rank;
    }

    @Override
    protected void initData() {
        //控件配置
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mAdapterWishRank = new WishRankAdapter(getActivity(), mListWishRank);
        // LRecyclerView is given the wrapper, while getList sends its change notifications to
        // mAdapterWishRank directly.
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterWishRank);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        //网络请求
        getList();

        //设置事件监听
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the same full request with no page number, so each refresh
                // replaces the whole list.
                getList();
            }
        });

        //设置动画颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    public void getList() {
        // Each call builds a new request from the current static user id and token.
        WishRankRequest request = new WishRankRequest(ServerApi.USER_ID, ServerApi.TOKEN, "C");
        mNetManager.getData(ServerApi.Api.GET_WISH_RANK_URL, request, new JsonCallback<WishRankBean>(WishRankBean.class) {
            @Override
            public void onSuccess(WishRankBean wishRankBean, Call call, Response response) {
                // Null or empty data shows the empty layout and clears rows from an earlier load.
                if (wishRankBean.getData() != null && wishRankBean.getData().size() > 0) {
                    mLayoutEmpty.setVisibility(View.GONE);
                    // Clearing before addAll replaces the rows instead of appending to them; for
                    // example, a refresh that returns 3 items after 5 were shown leaves 3.
                    mListWishRank.clear();
                    mListWishRank.addAll(wishRankBean.getData());
                    mAdapterWishRank.notifyDataSetChanged();
                    mRvList.refreshComplete(10);
                } else {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    mListWishRank.clear();
                    mAdapterWishRank.notifyDataSetChanged();
                    // refreshComplete is called on both branches and in onErrors, so the pull
                    // indicator stops whatever the outcome.
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // A failure leaves the earlier rows and the visibility of the empty layout
                // unchanged; only a toast is shown and the refresh is ended.
                ToastUtils.showToast(getActivity(), message);
                mRvList.refreshComplete(10);
            }
        });
    }
}
