/*
 * Shows a pull-to-refresh list of service groups fetched page by page from the server. initData
 * attaches the adapter to the shared mServerGroupList, loads the current page and installs a
 * listener: a top pull resets page to 0, a bottom pull increments it, and each then calls getData.
 * The getData callback replaces the rows for page 0, appends them otherwise, and stops the refresh
 * spinner. rollBackPage undoes the increment when a page yields nothing or fails.
 */
package com.norbevan.vcytravel.activity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.ServerGroupAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ServerGroupListRequest;
import com.norbevan.vcytravel.net.result.ServerGroupListBean;
import com.norbevan.vcytravel.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ Package com.norbevan.vcytravel.activity
 * @ 用于显示用户所在的群
 */
public class ServiceGroupActivity extends BaseActivity {

    @BindView(R.id.list_view_server_group)
    ScrollListView mListViewServerGroup;
    @BindView(R.id.refresh_layout2)
    SwipyRefreshLayout mRefreshLayout;

    private ServerGroupAdapter mServerGroupAdapter;
    /**
     * Index of the last page asked for; the refresh listener moves it and rollBackPage can step it
     * back by one.
     */
    private int page = 0;
    /**
     * Backing list shared with the adapter, so it is changed in place and the adapter notified
     * rather than replaced.
     */
    private List<ServerGroupListBean.DataBean> mServerGroupList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_service_group);
        initToolBar("服务群号");
        ButterKnife.bind(this);
    }

    /*
     *初始化数据
     */
    @Override
    protected void initData() {

        if (mServerGroupAdapter == null) {
            mServerGroupAdapter = new ServerGroupAdapter(this, mServerGroupList);
        }
        mListViewServerGroup.setAdapter(mServerGroupAdapter);
        getData(page);
        //刷新控件
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));
        mRefreshLayout.setDistanceToTriggerSync(50);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        page = 0;
                        getData(page);
                        break;
                    case BOTTOM:
                        // Example: after pages 0 and 1, a bottom pull asks for page 2; if that
                        // brings no rows, page goes back to 1 and the next bottom pull asks for 2
                        // again.
                        page++;
                        getData(page);
                        break;
                }
            }

        };
        mRefreshLayout.setOnRefreshListener(listener);
    }

    // Moves the page counter back when a bottom pull brought no rows, so the same page is asked again.
    private void rollBackPage(int failedPage) {
        // Steps back only while the field still equals the page that failed, so a top pull that
        // reset page to 0 in the meantime is not undone; the failedPage > 0 test keeps page from
        // dropping below zero.
        if (failedPage > 0 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    /*
     * 获取服务群列表
     * */
    public void getData(final int page) {
        // The parameter page shadows the field, so the callback below tests the page of this
        // request rather than the current counter.
        ServerGroupListRequest mGroupListResult = new ServerGroupListRequest(ServerApi.USER_ID, ServerApi.TOKEN, page);
        mNetManager.getData(ServerApi.Api.GET_USER_CONTACT, mGroupListResult, new JsonCallback<ServerGroupListBean>(ServerGroupListBean.class) {


            @Override
            public void onSuccess(ServerGroupListBean serverGroupListBean, Call call, Response response) {

                if (serverGroupListBean != null && serverGroupListBean.getResList() != null) {
                    if (page == 0) {
                        mServerGroupList.clear();
                    }
                    mServerGroupList.addAll(serverGroupListBean.getResList());
                    if (serverGroupListBean.getResList().isEmpty()) {
                        rollBackPage(page);
                    }
                    mServerGroupAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                } else {

                    // A null body or null result list leaves the rows already shown and only
                    // restores the counter and stops the spinner.
                    rollBackPage(page);
                    mRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onErrors(String code, String msg) {

                // Also stops the indicator held by the shared LoadingUtils instance, which the
                // success path does not touch.
                LoadingUtils.getInstance().stopLoading();
                rollBackPage(page);
                mRefreshLayout.setRefreshing(false);
            }
        });


    }

}
