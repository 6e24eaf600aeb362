/*
 * Shows a paged list of traffic-violation records for the current user, with pull-to-refresh and
 * load-more on an LRecyclerView. Every load goes through getTraffic, which requests one page. Page
 * 0 replaces the list, and later pages are appended to the list kept from page 0. A refresh sets
 * the page back to 0 and load-more moves it forward. Refreshes come from the start of the screen,
 * from a restart, and from pulling down. A failure shows the server's message and undoes a failed
 * load-more page.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.TrafficListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PageRequest;
import com.norbevan.vcytravel.net.result.TrafficListBean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 违章查询
 *
 */
public class TrafficViolationActivity extends BaseActivity {

    RelativeLayout rlNoData;
    LRecyclerView mRvList;

    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private TrafficListAdapter adapter;

    /**
     * Index of the most recently requested page; 0 is the first page.
     */
    private int page = 0;
    private boolean isShowLoading = true;
    /**
     * Holds the list from the latest page-0 response. Later pages are appended to its data, so the
     * adapter always gets the whole list loaded so far.
     */
    private TrafficListBean trafficListBean;


    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from page 0.
        reGetData();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_traffic_violation);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_traffic_violation));

        setToolbarBackground(getResources().getColor(R.color.white));

        /*设置下拉刷新和加载更多*/
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);
        adapter = new TrafficListAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);

        //下拉刷新
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getTraffic(page);

            }
        });
        //加载更多
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request and rolled back if the request fails.
                page++;
                getTraffic(page);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));

    }

    @Override
    protected void initData() {
        reGetData();
    }

    public void reGetData() {
        // Loads go through the list's refresh, not through getTraffic directly. The page reset
        // lives in the refresh listener set up in initView.
        mRvList.refresh();
    }


    /**
     * The parameter hides the field, so each callback sees the page its own request asked for,
     * even if the field has moved on since.
     */
    private void getTraffic(final int page) {

        // The page number is sent as a string, together with the user id and token.
        PageRequest pageRequest = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, page + "");

        mNetManager.getData(ServerApi.Api.GET_TRAFFIC_LIST, pageRequest, new JsonCallback<TrafficListBean>(TrafficListBean.class) {
            @Override
            public void onSuccess(TrafficListBean trafficListBean1, Call call, Response response) {
                if (page == 0) {
                    trafficListBean = trafficListBean1;
                    // A null or empty first page hides the list and shows the no-data layout
                    // instead.
                    if (trafficListBean1 == null || trafficListBean1.getData() == null || trafficListBean1.getData().size() == 0) {
                        mRvList.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }else {
                        rlNoData.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setData(trafficListBean1.getData());
                    }
                } else {
                    if (trafficListBean1 == null || trafficListBean1.getData() == null || trafficListBean1.getData().size() == 0) {
                        // An empty later page is treated as the end of the list, not as an error.
                        // The page counter is left at the empty page.
                        mRvList.setNoMore(true);
                    } else {
                        // Appends to the page-0 list. For example, 10 items followed by 10 more
                        // gives the adapter all 20.
                        trafficListBean.getData().addAll(trafficListBean1.getData());
                        adapter.setData(trafficListBean.getData());
                    }
                }
                // Called in both callbacks so the list's loading indicator ends whether the
                // request succeeds or fails.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String error) {
                ToastUtils.showToast(TrafficViolationActivity.this, error);
                // Rolls back only while this request's page is still the current one. A failed
                // page 3 with the field at 3 resets it to 2, so the next load-more asks for page 3
                // again. A failed refresh at page 0 needs no rollback.
                if (page > 0 && TrafficViolationActivity.this.page == page) {
                    TrafficViolationActivity.this.page = page - 1;
                }
                mRvList.refreshComplete(10);
            }
        });
    }

}
