/*
 * Lists the user's service request history in a paged recycler view with pull-to-refresh and
 * load-more. Refresh and onResume reset mPageIndex to 0, and load-more increments it; each then
 * calls initHistoryList, which sends that page and on reply replaces or appends rows in
 * mListHistory, the list the adapter wraps. Each callback captures its request page and acts on
 * success only if it is still current, so a late reply cannot mix pages. Tapping a row opens its
 * detail screen by order id.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.AskHistoryAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PageRequest;
import com.norbevan.vcytravel.net.result.AskHelpHistoryBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ Package com.norbevan.vcytravel.activity
 * 服务历史界面
 */
public class ServiceHistoryActivity extends BaseActivity {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.no_order_layout)
    RelativeLayout mLayoutEmpty;

    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    /**
     * Page most recently asked for; changed by the listeners and onResume, and stepped back after
     * a failed load-more.
     */
    private int mPageIndex = 0;
    private AskHistoryAdapter mAdapterAskHistory;
    /**
     * Shared with AskHistoryAdapter, which LRecyclerViewAdapter wraps; it is changed in place and
     * the inner adapter notified.
     */
    private List<AskHelpHistoryBean.HistoryBean> mListHistory = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.act_ask_help_history);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initToolBar("服务历史");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);
        //设置刷新监听
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                initHistoryList();
            }
        });
        //设置加载更多监听
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPageIndex++;
                initHistoryList();
            }
        });
        //首先设置adapter
        mAdapterAskHistory = new AskHistoryAdapter(this, mListHistory);
        // LRecyclerView receives the wrapping adapter, while the inner adapter holds the rows.
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterAskHistory);
        mRvList.setAdapter(mLuRecyclerViewAdapter);
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
        //历史订单查看
        mAdapterAskHistory.setOnItemClickListener(new AskHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes mListHistory directly, and the row's order id is passed to the
                // detail screen under the key "id".
                bundle.putInt("id", mListHistory.get(position).getWishAngleServiceOrderId());

                startActivity(UserServiceHistoryDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 重写onResume方法，当页面回来时进行数据刷新
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 0 each time the screen returns to the foreground, so the rows are
        // fresh after coming back from the detail screen.
        mPageIndex = 0;
        initHistoryList();
    }

    /**
     * 获取历史订单列表
     */
    private void initHistoryList() {
        // Example: load-more sets mPageIndex to 2 and sends page 2; a refresh before the reply
        // sets it to 0, so the page 2 reply sees 2 != 0 and is dropped.
        final int requestPage = mPageIndex;
        PageRequest pageRequest = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(requestPage));
        mNetManager.getData(ServerApi.Api.GET_ASK_HELP_HISTORY_LIST, pageRequest, new JsonCallback<AskHelpHistoryBean>(AskHelpHistoryBean.class) {
            @Override
            public void onSuccess(AskHelpHistoryBean askHelpHistoryBean, Call call, Response response) {
                // The page is taken from the request. A reply whose page is no longer current
                // (for example a load-more overtaken by a refresh) is ignored.
                if (requestPage != mPageIndex) {
                    return;
                }
                if (requestPage == 0) {
                    //第一页的时候清空
                    mListHistory.clear();
                    // A null data list on page 0 leaves the list empty and shows the empty layout.
                    if (askHelpHistoryBean.getData() != null) {
                        mListHistory.addAll(askHelpHistoryBean.getData());
                    }
                    if (askHelpHistoryBean.getData() == null || askHelpHistoryBean.getData().size() == 0) {
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutEmpty.setVisibility(View.GONE);
                    }
                } else {
                    //不是第一页的时候追加数据，没有数据时标记没有更多
                    if (askHelpHistoryBean.getData() != null && askHelpHistoryBean.getData().size() > 0) {
                        mListHistory.addAll(askHelpHistoryBean.getData());
                    } else {
                        // An empty later page leaves mPageIndex where it is and marks the list as
                        // having no more pages.
                        mRvList.setNoMore(true);
                    }
                }
                mAdapterAskHistory.notifyDataSetChanged();
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(ServiceHistoryActivity.this, msg);
                // Only a current load-more steps back, so a retry asks for the same page; a failed
                // page 0 or a stale reply leaves the counter alone. Example: page 3 fails,
                // mPageIndex becomes 2, and the next load-more asks for 3 again.
                if (requestPage > 0 && requestPage == mPageIndex) {
                    mPageIndex--;
                }
                // Runs even for a stale reply, so the header or footer indicator stops after every
                // error.
                mRvList.refreshComplete(10);
            }
        });

    }

}
