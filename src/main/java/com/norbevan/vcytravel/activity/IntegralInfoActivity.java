/*
 * Shows the user's integral balance, a slogan and a paged list of integral records. initView binds
 * the views and sets up the pull-to-refresh list, whose refresh and load-more listeners set
 * mPageIndex and call getIntegralList. initData sets up the toolbar help button and loads the
 * first page. getIntegralList sends the page index with the user id and token, and its callback
 * replaces the shared list on page 0 or appends to it on later pages, then tells the adapter.
 * mPageIndex, the list and the adapter are shared by all these paths.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.IntegralInfoAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.IntegralListRequest;
import com.norbevan.vcytravel.net.result.IntegralListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IntegralInfoActivity extends BaseActivity {
    TextView mTextCurIntegral;
    RelativeLayout mLayoutBtnHelp;
    TextView mTextGiveIntegral;
    LRecyclerView mListView;
    RelativeLayout mLayoutEmpty;
    TextView mTextBtnRightTitle;

    /**
     * Zero-based page to request next; 0 means a full reload.
     */
    private int mPageIndex = 0;
    private IntegralInfoAdapter mAdapterIntegralInfo;
    /**
     * Backing list given to the adapter once; it is changed in place so the adapter keeps seeing
     * the same object.
     */
    private List<IntegralListBean.DataBean.ListUserScoreOperationExtBean> mListIntegralListBean = new ArrayList<>();
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_info);
        ButterKnife.bind(this);
        mListView = (LRecyclerView) findViewById(R.id.rvList);
        initListView();
    }

    private void initListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(linearLayoutManager);
        mAdapterIntegralInfo = new IntegralInfoAdapter(this, mListIntegralListBean);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterIntegralInfo);
        mListView.setAdapter(mLuRecyclerViewAdapter);
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 so the callback clears the list before adding.
                mPageIndex = 0;
                getIntegralList();
            }
        });
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages go 0, 1, 2 as the user scrolls; if page 2 fails, the error path sets the
                // index back to 1.
                mPageIndex += 1;
                getIntegralList();
            }
        });
    }

    @Override
    protected void initData() {
        initToolBar(getString(R.string.integral_title));
        // The right title view is bound in initView, which must have run before this.
        mTextBtnRightTitle.setVisibility(View.VISIBLE);
        mTextBtnRightTitle.setText("帮助说明");
        mTextBtnRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分帮助说明");
                bundle.putString("url", "http://api.travelhelp.example//integralhelp.html");
                bundle.putBoolean("question_mask", false);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        // Runs with mPageIndex still 0, so the first response fills the list and decides whether
        // the empty view shows.
        getIntegralList();
    }

    private void getIntegralList() {
        IntegralListRequest request = new IntegralListRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(mPageIndex));
        mNetManager.getData(ServerApi.Api.GET_INTEGRAL_LIST, request, new JsonCallback<IntegralListBean.DataBean>(IntegralListBean.DataBean.class) {
            @Override
            public void onSuccess(IntegralListBean.DataBean integralListBean, Call call, Response response) {
                // A null body or null record list leaves the screen and the list unchanged; only
                // the indicator below is ended.
                if (null != integralListBean && null != integralListBean.getListUserScoreOperationExt()) {
                    mTextCurIntegral.setText(String.valueOf(integralListBean.getUserScore()));
                    mTextGiveIntegral.setText(integralListBean.getSlogan());
                    // On page 0 the empty view shows only when the server returns zero records,
                    // and the old rows are replaced.
                    if (mPageIndex == 0) {
                        if (integralListBean.getListUserScoreOperationExt().size() == 0) {
                            mLayoutEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutEmpty.setVisibility(View.GONE);
                        }
                        mListIntegralListBean.clear();
                        mListIntegralListBean.addAll(integralListBean.getListUserScoreOperationExt());
                    } else {
                        // An empty later page marks the end of the list but leaves mPageIndex on
                        // that empty page.
                        if (integralListBean.getListUserScoreOperationExt().size() != 0) {
                            mListIntegralListBean.addAll(integralListBean.getListUserScoreOperationExt());
                        } else {
                            mListView.setNoMore(true);
                        }
                    }
                    mAdapterIntegralInfo.notifyDataSetChanged();
                }
                // Runs even when the body was null, so a success callback always ends the refresh
                // or load-more indicator.
                mListView.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String message) {
                // Code "5" shows a fixed message. Any other code shows the server's message. The
                // indicator ends either way, and a failed later page is requested again next time.
                if ("5".equals(code)) {
                    ToastUtils.showToast(IntegralInfoActivity.this, "未查询到相关用户");
                } else {
                    ToastUtils.showToast(IntegralInfoActivity.this, message);
                }
                mListView.refreshComplete(10);
                if (mPageIndex > 0) {
                    mPageIndex -= 1;
                }
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
            }
        });
    }
}
