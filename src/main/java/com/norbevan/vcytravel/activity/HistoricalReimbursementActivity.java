/*
 * Lists past reimbursements in a ListView, paged by mIndex. Pulling down at the top reloads page
 * 0, and pulling up at the bottom requests the next page. Every reply goes into mListBean, which
 * the adapter shows: it replaces the rows for page 0 and is appended otherwise.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.HistoryReimbursementAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.IndexRequest;
import com.norbevan.vcytravel.net.result.HistoricalReimbursementBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 历史报销界面
 *
 */
public class HistoricalReimbursementActivity extends BaseActivity {

    ListView mListView;
    SwipyRefreshLayout mRefreshLayout;
    private int mIndex = 0;
    private HistoryReimbursementAdapter mAdapter;
    private List<HistoricalReimbursementBean.DataBean> mListBean = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_historical_reimbursement);
        ButterKnife.bind(this);
        initToolBar("历史报销");
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));
        mRefreshLayout.setDistanceToTriggerSync(50);
    }


    @Override
    protected void initData() {
        // The adapter is built once around mListBean and kept if initData runs again.
        if (mAdapter == null) {
            mAdapter = new HistoryReimbursementAdapter(this, mListBean);
        }
        mListView.setAdapter(mAdapter);

        // Loads page 0 at once, before any pull.
        initList();
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // TOP resets to page 0 so the reply replaces the rows; BOTTOM advances mIndex so
                // the reply is appended.
                switch (swipyRefreshLayoutDirection) {
                    case TOP:
                        mIndex = 0;
                        initList();
                        break;
                    case BOTTOM:
                        mIndex++;
                        initList();
                        break;
                }
            }
        });
    }

    private void initList() {
        IndexRequest request=new IndexRequest(ServerApi.USER_ID,ServerApi.TOKEN,mIndex);
        // Remembers which page this request is for, so an error can tell whether mIndex has moved
        // since.
        final int requestIndex = mIndex;
            mNetManager.getData(ServerApi.Api.GET_HISTORY_REIMBURSEMENT_LIST_URL,request, new JsonCallback<HistoricalReimbursementBean>(HistoricalReimbursementBean.class) {
                @Override
                public void onSuccess(HistoricalReimbursementBean historicalReimbursementBean, Call call, Response response) {
                    // Uses the current mIndex, not requestIndex, to choose between replacing and
                    // appending.
                    if (mIndex == 0) {
                        mListBean.clear();
                        mListBean.addAll(historicalReimbursementBean.getData());
                    } else {
                        mListBean.addAll(historicalReimbursementBean.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onErrors(String code, String msg) {
                    mRefreshLayout.setRefreshing(false);
                    // A failed later page is undone only if mIndex still names it. If page 3 fails
                    // while mIndex is 3, it becomes 2 and the next pull asks for 3 again; if a top
                    // refresh has set it to 0 in the meantime, it stays 0.
                    if (requestIndex > 0 && mIndex == requestIndex) {
                        mIndex--;
                    }
                    ToastUtils.showToast(HistoricalReimbursementActivity.this, msg);
                }
            });

    }
}
