/*
 * Shows a list of privileged rental offers for the event type passed in the intent, and opens the
 * order screen for an offer once the user's verification is confirmed. initView picks the toolbar
 * title from the type and sets up the list, the adapter and the listeners. initData reads the city
 * and event ids, then starts a refresh whose listener calls getCarList. getCarList and its
 * callbacks share mCarList, isLoadmore and isShowLoading: a reply replaces the list unless
 * isLoadmore is set, and a spinner appears only when no reply has arrived within one second.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;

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
import com.norbevan.vcytravel.adapter.PrivilegeAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.GetPrivilegListRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.PrivilegeListBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Class Info:专车活动
 */

public class PrivilegeRentActivity extends BaseActivity {
    /**
     * Page number sent with each list request as a string. The refresh listener sets it to 1 before
     * it asks, so every refresh asks for page 1.
     */
    private int page = 0;
    /**
     * Wraps adapter so the LRecyclerView can add its refresh header and load footer around the
     * rows.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private PrivilegeAdapter adapter;
    /**
     * Last successful list reply; it is overwritten on each success, even when the reply is null.
     */
    private PrivilegeListBean carListData;
    /**
     * Item clicks index into this list, so positions match the rows last passed to
     * adapter.setData.
     */
    private List<PrivilegeListBean.PrivilegeData> mCarList = new ArrayList<>(); // 车辆集合
    /**
     * type comes from the required "type" extra and is also forwarded to the order screen; cityId
     * and eventId fall back to "" when absent.
     */
    private String type,cityId,eventId;
    @BindView(R.id.ll_no_car)
    LinearLayout noCarView; // 没有车辆列表
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    /**
     * When false, each successful reply clears mCarList first. When true, the reply is appended
     * and the flag is flipped back to false, so only one reply is appended. The refresh listener
     * always sets it to false.
     */
    private boolean isLoadmore = false;//是否刷新
    /**
     * Read by the delayed loading runnable. It is set to false once a reply arrives within one
     * second, so the spinner is skipped for that request; each request sets it again.
     */
    private boolean isShowLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_privilege_rent);
        ButterKnife.bind(this);

        // Switching on a null String throws NullPointerException, so the intent must carry a
        // "type" extra.
        type = getIntent().getExtras().getString("type");

        // "5", "6" and "7" each set a title and a white toolbar; any other value skips the toolbar
        // setup here.
        switch (type) {
            case "5":
                initToolBar(getString(R.string.night_privilege));
                setToolbarBackground(getResources().getColor(R.color.white));
                break;
            case "6":
                initToolBar(getString(R.string.weekend_privilege));
                setToolbarBackground(getResources().getColor(R.color.white));
                break;
            case "7":
                initToolBar(getString(R.string.holidays_privilege));
                setToolbarBackground(getResources().getColor(R.color.white));
                break;
        }


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);
        // Status 0 shows a data error toast, status 1 starts the verification check before
        // ordering, and any other status ignores the tap.
        adapter = new PrivilegeAdapter() {
            @Override
            public void setOnItemClick(int position) {
                if (mCarList.get(position).getStatus() == 0) {
                    ToastUtils.showToast(PrivilegeRentActivity.this, getString(R.string.data_error));
                } else if (mCarList.get(position).getStatus() == 1) {
                    checkVerifiedThenOrder(position);
                }
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);
        // Load more is switched off, so requests come from refreshes.
        mRvList.setLoadMoreEnabled(false);

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This listener also asks for page 1 and leaves isLoadmore unchanged, so its reply
                // would replace the list.
                page = 1;
                getCarList();
            }
        });

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoadmore = false;
                getCarList();
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint ,R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint ,R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {
        cityId = getIntent().getExtras().getString("cityId","");
        eventId = getIntent().getExtras().getString("eventId","");
        // Starts the first load through the refresh listener, after cityId and eventId are set,
        // because the request reads them.
        mRvList.refresh();
    }

    public void getCarList() {
        // Start time of this request; both callbacks compare against it to decide how to end the
        // spinner.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        // The runnable runs 1000 ms later and shows the spinner only if no reply has cleared
        // isShowLoading. For example, a reply at 400 ms clears the flag and the runnable does
        // nothing. A reply at 1500 ms finds the spinner already shown and stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(PrivilegeRentActivity.this);
                }
            }
        }, 1000);
        // Coordinates come from shared preferences, default "0", and are turned into strings with
        // + "".
        String lat = SharedPreferencesUtils.get(this, "map_lat", "0") + "";
        String lng = SharedPreferencesUtils.get(this, "map_lng", "0") + "";
        GetPrivilegListRequest request = new GetPrivilegListRequest(ServerApi.USER_ID, ServerApi.TOKEN, cityId, eventId, lat, lng, page + "");
        mNetManager.getData(ServerApi.Api.GET_PRIVILEGE_LIST, request, new JsonCallback<PrivilegeListBean>(PrivilegeListBean.class) {
            @Override
            public void onSuccess(PrivilegeListBean privilegeListBean, Call call, Response response) {
                carListData = privilegeListBean;
                // A null reply or null data leaves the list and views as they were; the spinner
                // and refresh state are still ended below.
                if (carListData != null && carListData.getData() != null) {

                    if (!isLoadmore) { // false就是加载更多
                        mCarList.clear();
                    } else {
                        // Flipping the flag back to false means the next reply replaces the list
                        // unless the flag is set again.
                        isLoadmore = !isLoadmore;
                    }
                    mCarList.addAll(carListData.getData());
                    // The views are chosen by the list size after the merge; the adapter is only
                    // given data when that size is not zero.
                    if (mCarList.size() == 0) {
                        mRvList.setVisibility(View.GONE);
                        noCarView.setVisibility(View.VISIBLE);
                    } else {
                        mRvList.setVisibility(View.VISIBLE);
                        noCarView.setVisibility(View.GONE);
                        adapter.setData(mCarList);
                    }
                }
                // Under one second, clearing the flag makes the pending runnable skip the spinner.
                // Otherwise the runnable has already run, so the spinner is stopped here.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(PrivilegeRentActivity.this);
                }
                // Ends the pull-to-refresh state whether or not the reply had data.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(PrivilegeRentActivity.this);
                }
                // Any error hides the list and shows the empty view, even if rows were loaded
                // earlier.
                mRvList.setVisibility(View.GONE);
                noCarView.setVisibility(View.VISIBLE);
                ToastUtils.showToast(PrivilegeRentActivity.this, errorMessage);
                mRvList.refreshComplete(10);
            }
        });
    }

    /**
     * Asks the server for the user's status and reads the tapped offer from mCarList only when the
     * reply arrives. Status 2 opens PrivilegeOrderActivity with the offer's event, vehicle type,
     * company and shop ids plus the screen type; any other status shows a not-verified toast.
     */
    private void checkVerifiedThenOrder(final int position) {
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.USER_GET_STATUS, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                try {
                    // The reply is cast to Double and unboxed. A reply of another type, a null
                    // reply or a position that is out of range throws, and the catch below only
                    // prints the stack trace.
                    if (((Double) object) == 2) {
                        Bundle bundle = new Bundle();
                        // Each id is appended to "" so the bundle always holds strings, with
                        // "null" for a null value.
                        bundle.putString("eventId",mCarList.get(position).getEventId()+"");
                        bundle.putString("companyTypeId", mCarList.get(position).getCompanyVehicleTypeId() + "");
                        bundle.putString("companyId", mCarList.get(position).getCompanyId() + "");
                        bundle.putString("type", type);
                        bundle.putString("shopId",mCarList.get(position).getShopId()+"");
                        startActivity(PrivilegeOrderActivity.class, bundle);
                    } else {
                        ToastUtils.showToast(PrivilegeRentActivity.this, getString(R.string.str_no_verify));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Errors from the status request are shown to the user as a toast.
            @Override
            public void onErrors(String errorCode, String errorMessage) {
                ToastUtils.showToast(PrivilegeRentActivity.this, errorMessage);
            }
        });
    }
}
