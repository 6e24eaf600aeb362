/*
 * Shows one vehicle's history orders in a paged LRecyclerView. The vehicle id and photo URL come
 * from the launching intent, and getList then requests a page: page 0 replaces the rows in orders
 * and later pages append to them. Refresh resets page to 0, load-more raises it, and a failed
 * later page steps it back. Empty results show a no-order panel on the first page or mark the list
 * as finished on later ones, while login or network errors switch to the not-logged-in panel.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.HistoryOrderAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.HistoryOrderListRequest;
import com.norbevan.vcytravel.net.result.OrderListBean;
import com.norbevan.vcytravel.net.result.OwnerHistoryOrderBean;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @explain 车主历史订单页面
 */
public class HistoreOrderActivity extends BaseActivity {

    LinearLayout llImageBack;//返回键
    RelativeLayout rlNoLogin;
    TextView tv_hint;

    LRecyclerView mRvList;
    RelativeLayout noOrderLayout;
    private HistoryOrderAdapter adapter;
    /**
     * Zero-based page of the last request; the getList parameter of the same name is the page
     * actually being loaded.
     */
    private int page = 0;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    private OrderListBean orderListBean;
    /** The rows loaded so far; later pages are appended to them. */
    private List<OwnerHistoryOrderBean.VehControlListBean> orders;
    private int vehId;
    private String vehiclePhotosurl;

    @Override
    protected void initView() {
        setContentView(R.layout.activiy_owner_historyorder);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.str_history_order));

        // The intent must carry extras with the vehicle id under "vehId2" and the photo URL under
        // "vehiclePhotosurl". getInt gives 0 when the key is absent.
        Bundle bundle = getIntent().getExtras();
        vehId = bundle.getInt("vehId2");
        vehiclePhotosurl = bundle.getString("vehiclePhotosurl");

        getList(page);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        // The photo URL is handed to the adapter, which receives its rows later through setData.
        adapter = new HistoryOrderAdapter(vehiclePhotosurl, this);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        mRvList.setAdapter(mLuRecyclerViewAdapter);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getList(page);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                getList(page);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {

    }

    public void getList(final int page) {
        // Both onSuccess and onErrors stop this loading indicator.
        LoadingUtils.getInstance().showLoading(HistoreOrderActivity.this);
        HistoryOrderListRequest request = new HistoryOrderListRequest(vehId, page);

        mNetManager.getData(ServerApi.Api.OWNER_HISTORY_ORDER, request, new JsonCallback<OwnerHistoryOrderBean>(OwnerHistoryOrderBean.class) {
            @Override
            public void onSuccess(OwnerHistoryOrderBean responseData, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(HistoreOrderActivity.this);
                // The page argument, not the field, decides between replacing and appending, so
                // each reply is placed by the page it was requested for.
                if (page == 0) {

                    if (null != responseData && null != responseData.getVehControlList() && responseData.getVehControlList().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        // orders becomes the response's own list, which later pages then extend.
                        orders = responseData.getVehControlList();
                        adapter.setData(orders);
                    } else {
                        // A null or empty first page hides the list and shows the no-order panel.
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }

                } else {
                    if (null != responseData && null != responseData.getVehControlList() && responseData.getVehControlList().size() > 0) {
                        // Example: a first page of 10 rows and a second of 10 more leave 20 rows
                        // in orders, and all of them are passed to the adapter again.
                        orders.addAll(responseData.getVehControlList());
                        adapter.setData(orders);
                    } else {
                        // A null or empty later page tells the list there is nothing more to load,
                        // and page keeps its raised value.
                        mRvList.setNoMore(true);
                    }
                }
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading(HistoreOrderActivity.this);
                if (page > 0) {
                    // The requested page was not loaded, so the next load-more asks for it again.
                    HistoreOrderActivity.this.page = page - 1;
                }
                // Code -101 shows the not-logged-in panel with the check-network hint instead of a
                // toast, and hides both the list and the no-order panel.
                if ("-101".equals(code)) {
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                } else {
                    ToastUtils.showToast(HistoreOrderActivity.this, msg);
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                rlNoLogin.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_image_back://返回键

                break;
        }
    }

}
