/*
 * Shows the user's event messages in a paged pull-to-refresh list, or the not-logged-in panel when
 * no user_id is stored. onStart chooses which panel is visible and, when logged in and isOnHidden
 * is false, asks the list to refresh. The list's refresh listener resets page to 0 and its
 * load-more listener advances page, and both call getList. getList's callback replaces the adapter
 * data on page 0 and appends to the kept msgListBean data on later pages. On failure it steps page
 * back and shows either a network hint panel or a toast.
 */
package com.norbevan.vcytravel.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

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

/**
 * 动态消息Fragment
 *
 */


public class ActionMsgFragment extends BaseFragment {
    public static Fragment newInstance(){
        return new ActionMsgFragment();
    }

    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    private MsgAdapter adapter;
    /**
     * Index of the last page asked for; 0 is the page that replaces the list, and any higher page
     * appends to it.
     */
    private int page=0;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Holds the page-0 reply; later pages append into its data list, so a page-0 success with data
     * must come before any load-more append.
     */
    private MsgListBean msgListBean;
    /**
     * While true, onStart still sets the panels but skips the reload.
     */
    private boolean isOnHidden=false;

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_system_msg;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        tv_hint.setText(R.string.str_no_order1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);


        adapter = new MsgAdapter(getContext());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);
        //下拉刷新
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 0, so the callback replaces the list instead
                // of appending to it.
                page = 0;
                getList(page,2,true);
            }
        });
        //加载更多
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent; if that request fails, onErrors
                // steps it back so the next load-more asks for the same page again.
                page++;
                getList(page,2,true);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading),getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(">>>>>>>>>>>>>>>>>OrderFinishedFragment-----onStart");
        // A non-empty stored user_id counts as logged in; an empty one, or the "" default when
        // none is stored, shows rlNoLogin and loads nothing.
        if (!TextUtils.isEmpty((String) SharedPreferencesUtils.get(activity,"user_id",""))){
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            if (!isOnHidden){
                reGetData();
            }
        }else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    public void reGetData() {
        mRvList.refresh();//刷新
    }

    /**
     * The final page argument is captured by the callback, which compares it with the field of the
     * same name to decide on rollback.
     */
    public void getList(final int page, int state, final boolean refresh) {
        /**
         * 获取用户消息列表
         *
         * user_id 用户Id
         * token 用户唯一标识
         * msgType 消息类型
         * current 第几页
         */
        NewMsgRequest request = new NewMsgRequest(ServerApi.USER_ID, ServerApi.TOKEN, "eventMessage", page);
        mNetManager.getData(ServerApi.Api.MSG_LIST_NEW, request, new JsonCallback<MsgListBean>(MsgListBean.class) {
            @Override
            public void onSuccess(MsgListBean bean, Call call, Response response) {
                // A page-0 reply becomes the base list; a null bean, null data or empty data shows
                // noOrderLayout in place of the list.
                if (page==0){
                    msgListBean = bean;
                    if (null == bean || null == bean.getData() || 0 >= bean.getData().size()) {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    } else {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setData(bean.getData());
                    }
                }else {
                    // An empty later page marks the end of the data; a non-empty one is added to
                    // the page-0 list and the whole list is passed to the adapter again.
                    if (null == bean || null == bean.getData() || 0 >= bean.getData().size()) {
                        mRvList.setNoMore(true);
                    }else {
                        msgListBean.getData().addAll(bean.getData());
                        adapter.setData(msgListBean.getData());
                    }
                }
                // Ends the header or footer loading state on both the page-0 and later-page paths.
                mRvList.refreshComplete(10);//刷新结束
            }

            @Override
            public void onErrors(String code, String message) {
                // Rolls back only if no newer request has moved the field since: load-more sets
                // page to 3, the request for 3 fails, and page returns to 2; if a pull-down has
                // already reset it to 0, the failed page 3 no longer matches and 0 stays.
                if (page > 0 && ActionMsgFragment.this.page == page) ActionMsgFragment.this.page--;
                // A "-101" code hides the list and the empty panel and reuses rlNoLogin with the
                // check-network text, while any other code only toasts the server message and
                // leaves the list as it is.
                if("-101".equals(code)){
                    mRvList.refreshComplete(10);
                    //显示网络不太给力
                    tv_hint.setText(R.string.str_check_net);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                }else {
                    ToastUtils.showToast(activity, message);
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                // After the base handling of an expired login, the list is hidden behind the
                // not-logged-in panel.
                rlNoLogin.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            }
        });

    }

}
