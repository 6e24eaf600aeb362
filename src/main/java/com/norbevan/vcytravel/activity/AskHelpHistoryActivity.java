/*
 * Shows a paged list of help-request history records in a pull-to-refresh, load-more list and
 * opens a detail screen when a record is tapped. initView inflates the layout and binds the views,
 * then initData sets up the list and fetches page zero. Refresh resets the page index to zero and
 * load-more increments it; both then call initHistoryList. Its callback either replaces or appends
 * to mListHistory, the list passed to the adapter. On error the page index is stepped back, so the
 * next load-more asks for the same page again.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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

public class AskHelpHistoryActivity extends BaseActivity {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    /**
     * Zero-based page index sent to the server; zero means the list is replaced rather than
     * appended.
     */
    private int mPageIndex = 0;
    private AskHistoryAdapter mAdapterAskHistory;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    private List<AskHelpHistoryBean.HistoryBean> mListHistory = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.act_ask_help_history);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initToolBar(getResources().getString(R.string.service_history));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                initHistoryList();
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so it carries the next page, for example 0
                // becomes 1; onErrors undoes this if the request fails.
                mPageIndex++;
                initHistoryList();
            }
        });

        mAdapterAskHistory = new AskHistoryAdapter(this, mListHistory);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterAskHistory);
        mRvList.setAdapter(mLuRecyclerViewAdapter);
        //设置头部加载颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color
                .lrv_background);
        //设置底部加载颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color
                .lrv_background);
        //设置底部加载文字提示
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string
                .lrv_load_end), getString(R.string.lrv_load_fail));
        initHistoryList();
        mAdapterAskHistory.setOnItemClickListener(new AskHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The position indexes mListHistory directly, the same list that was handed to the
                // adapter.
                bundle.putInt("id",mListHistory.get(position).getWishAngleServiceOrderId());
                startActivity(UserServiceHistoryDetailActivity.class, bundle);
            }
        });
    }

    private void initHistoryList() {
        PageRequest request = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(mPageIndex));
        mNetManager.getData(ServerApi.Api.GET_ASK_HELP_HISTORY_LIST, request, new JsonCallback<AskHelpHistoryBean>(AskHelpHistoryBean.class) {
            @Override
            public void onSuccess(AskHelpHistoryBean baseModle, Call call, Response response) {
                // The first page clears the old rows even when data is null, so a null response
                // leaves an empty list.
                if (mPageIndex == 0) {
                    mListHistory.clear();
                    if (baseModle.getData() != null) {
                        mListHistory.addAll(baseModle.getData());
                    }
                } else {
                    // On later pages a null or empty result means nothing is left to load, so no
                    // rows are added and the list is marked as having no more.
                    if (baseModle.getData() != null && baseModle.getData().size() > 0) {
                        mListHistory.addAll(baseModle.getData());
                    } else {
                        mRvList.setNoMore(true);
                    }
                }
                mAdapterAskHistory.notifyDataSetChanged();
                // Ends the refresh or load-more indicator after either branch has run.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errCode, String errInfo) {
                ToastUtils.showToast(AskHelpHistoryActivity.this, errInfo);
                // Rolls back the increment from onLoadMore so a retry requests the failed page
                // again; page zero is left unchanged.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mRvList.refreshComplete(10);
            }
        });
    }
}
