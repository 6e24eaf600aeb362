/*
 * Shows the user's push messages as a paged list with pull-to-refresh and load-more, and switches
 * to a no-message text when the first page comes back empty. initView binds the views and wires
 * the list listeners, and initData loads page 0. Every load goes through getList, whose callback
 * merges the results into mMessageList and hands that list to the adapter. A loading dialog
 * appears only if a request is still pending after one second.
 */
package com.norbevan.vcytravel.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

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
import com.norbevan.vcytravel.adapter.MessageAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PageRequest;
import com.norbevan.vcytravel.net.result.Message;
import com.norbevan.vcytravel.net.result.MessageListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.tv_no_message)
    TextView mTvNoMessage;

    /**
     * The list view is given this wrapper rather than the message adapter itself; updates still go
     * through adapter.setDataList.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private MessageAdapter adapter;
    /**
     * Every message loaded so far, in page order. A page 0 reply replaces the contents, later
     * pages append, and the adapter is handed this same list after each change.
     */
    private List<Message> mMessageList = new ArrayList<>();

    /**
     * Zero-based index of the page last requested. Pull-to-refresh resets it to 0 and load-more
     * adds 1; a failed load-more takes that 1 back.
     */
    private int page = 0;
    /**
     * Cleared when a response arrives within 1000 ms, so the delayed loading dialog of that
     * request is not shown; each request sets it again.
     */
    private boolean isShowLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_message);
        // Must come after setContentView, because binding looks up mRvList and mTvNoMessage in the
        // layout just set, and the listener setup below uses them.
        ButterKnife.bind(this);
        initToolBar("消息中心");

        setToolbarBackground(getResources().getColor(R.color.white));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getList(page);
            }
        });

        // Example: a request for page 2 fails, onErrors sets page back to 1, and the next
        // load-more asks for page 2 again.
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                getList(page);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {
        getList(0);
    }

    /**
     * requestedPage is captured by the callback, so a reply is handled as the page it asked for
     * even if page has changed since. The dialog is scheduled 1000 ms ahead and cancelled through
     * isShowLoading if the reply comes first.
     */
    public void getList(final int requestedPage) {
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(MyMessageActivity.this);
                }
            }
        }, 1000);
        PageRequest request = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(requestedPage));
        mNetManager.getData(ServerApi.Api.GET_PUSH_MESSAGE_LIST, request, new JsonCallback<MessageListBean>(MessageListBean.class) {
            @Override
            public void onSuccess(MessageListBean bean, Call call, Response response) {
                if (bean != null && bean.getData() != null) {
                    // An empty reply means there are no messages at all when it is page 0. On a
                    // later page it marks the end, so the list is flagged as having no more data.
                    if (bean.getData().size() == 0) {
                        if (requestedPage == 0) {
                            mMessageList.clear();
                            mRvList.setVisibility(View.GONE);
                            mTvNoMessage.setVisibility(View.VISIBLE);
                        } else {
                            mRvList.setVisibility(View.VISIBLE);
                            mTvNoMessage.setVisibility(View.GONE);
                            mMessageList.addAll(bean.getData());
                            adapter.setDataList(mMessageList);
                            mRvList.setNoMore(true);
                        }
                    } else {
                        mRvList.setVisibility(View.VISIBLE);
                        mTvNoMessage.setVisibility(View.GONE);
                        // Only the first page replaces earlier data. For example, two pages of 10
                        // items each leave 20 in the list.
                        if (requestedPage == 0) {
                            mMessageList.clear();
                        }
                        mMessageList.addAll(bean.getData());
                        adapter.setDataList(mMessageList);
                    }
                }
                mRvList.refreshComplete(10);
                // A reply after 400 ms clears the flag, so the pending dialog never shows. A reply
                // after 1500 ms finds the dialog already shown and stops it.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(MyMessageActivity.this);
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // An error shows the empty state only when no messages are displayed yet.
                if (mMessageList.isEmpty()) {
                    mRvList.setVisibility(View.GONE);
                    mTvNoMessage.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToast(MyMessageActivity.this, message);
                // The page check keeps a late failure from rolling back a page number that a newer
                // refresh or load-more has already changed.
                if (requestedPage > 0 && page == requestedPage) {
                    page = requestedPage - 1;
                }
                mRvList.refreshComplete(10);
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(MyMessageActivity.this);
                }
            }
        });
    }
}
