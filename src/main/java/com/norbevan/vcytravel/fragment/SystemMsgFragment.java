/*
 * Shows the signed-in user's system messages in a list with pull-to-refresh and load-more, and
 * swaps in placeholder layouts for no login, no messages and network failure. initView maps
 * refresh to page 0 and load-more to the next page, both through getList. onStart reads the stored
 * user id and, when one is present, starts a refresh that begins the chain. getList's callback
 * keeps the page-0 result in msgListBean, appends later pages to its data list, and gives that
 * whole list to the adapter again.
 */
package com.norbevan.vcytravel.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.MsgAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.NewMsgRequest;
import com.norbevan.vcytravel.net.result.MsgListBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class SystemMsgFragment extends BaseFragment {

    private MsgAdapter adapter;
    /**
     * Zero-based page of the latest request: a refresh sets it to 0, load-more raises it, and a
     * failed later page may lower it.
     */
    private int page = 0;
    /**
     * While true, onStart shows the list but skips reloading it.
     */
    private boolean isOnHidden = false;
    RelativeLayout noOrderLayout;
    LRecyclerView mRvList;
    TextView tv_hint;
    RelativeLayout rlNoLogin;
    TextView mTextEmptyStr;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Holds the page-0 result; later pages are added into its data list rather than into a
     * separate one.
     */
    private MsgListBean msgListBean;

    public static Fragment newInstance() {
        return new SystemMsgFragment();
    }

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_system_msg;
    }


    @Override
    protected void initView() {
        super.initView();
        tv_hint.setText(R.string.str_no_order1);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mLinearLayoutManager);
        adapter = new MsgAdapter(getContext());
        // The wrapping adapter adds the refresh header and load-more footer around MsgAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //首次从0开始
                page = 0;
                getList(page);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for one page past the last: after pages 0 and 1, this
                // requests page 2.
                page += 1;
                getList(page);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(
                getString(R.string.lrv_loading),
                getString(R.string.lrv_load_end),
                getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {


    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(">>>>>>>>>>>>>>>>>OrderFinishedFragment-----onStart");
        // An empty stored user id means no login, so the list is hidden, the login placeholder is
        // shown and no request is sent.
        String userId = (String) SharedPreferencesUtils.get(activity, "user_id", "");
        if (!TextUtils.isEmpty(userId)) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            if (isOnHidden) {
                return;
            }
            // This starts the list's refresh, which the listener set in initView turns into a
            // page-0 request.
            reGetData();
        } else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }


    }


    public void reGetData() {
        mRvList.refresh();
    }

    /**
     * page is final so the callbacks can compare it with the field, which may have moved on before
     * the reply arrives.
     */
    public void getList(final int page) {
        NewMsgRequest request = new NewMsgRequest(ServerApi.USER_ID, ServerApi.TOKEN, "systemMessage", page);

        mNetManager.getData(ServerApi.Api.MSG_LIST_NEW, request, new JsonCallback<MsgListBean>(MsgListBean.class) {

            @Override
            public void onSuccess(MsgListBean result, Call call, Response response) {

                // A page-0 reply replaces the held result; null or empty data shows the no-message
                // layout in place of the list.
                if (page == 0) {
                    SystemMsgFragment.this.msgListBean = result;
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setData(result.getData());
                    } else {
                        mTextEmptyStr.setText("暂无系统消息");
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                } else {
                    // Later pages append to msgListBean's data and hand the whole list back to the
                    // adapter; an empty page marks the end so that load-more stops.
                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        SystemMsgFragment.this.msgListBean.getData().addAll(result.getData());
                        adapter.setData(SystemMsgFragment.this.msgListBean.getData());
                    } else {
                        mRvList.setNoMore(true);
                    }
                }
                // Every success path ends the header or footer spinner here.
                mRvList.refreshComplete(10);
            }


            @Override
            public void onErrors(String code, String msg) {
                // Code -101 swaps the list and the no-message layout for the placeholder with a
                // check-network hint, instead of showing a toast.
                if ("-101".equals(code)) {
                    //网络异常
                    mRvList.refreshComplete(10);
                    tv_hint.setText(R.string.str_check_net);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(activity, msg);
                    // The page moves back only when this reply belongs to the newest request; if
                    // the field is at 3 when a late failure for page 2 arrives, it stays at 3.
                    if (page > 0 && SystemMsgFragment.this.page == page) {
                        SystemMsgFragment.this.page = page - 1;
                    }
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                // After the base handling, the login placeholder takes the list's place.
                super.loginOutDate();
                rlNoLogin.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            }

        });


    }

}
