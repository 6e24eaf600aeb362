/*
 * Shows a paged, pull-to-refresh list of cars from the server and returns the tapped car's type
 * name and id to the caller as an activity result. initData picks a MapSelector and toolbar title
 * from the "Rent_Type" extra, sets up the adapter and listeners, and calls refresh to start the
 * first load. The refresh, load-more and filter-popup handlers all go through getCarList and share
 * page, mCarList, mapSelector and rentType. Each handler sets page before the request, and the
 * callback reads page to decide whether to replace or append results.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.CarListAforOwnerdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.GetCarListRequest;
import com.norbevan.vcytravel.net.request.UpdateUserLogoRequest;
import com.norbevan.vcytravel.net.result.CarListData;
import com.norbevan.vcytravel.net.result.MapSelector;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 车辆/车型列表，选中后返回所选车型
 */
public class ChooseCarTypeActivity extends BaseActivity {
    /**
     * These three fields are filled by the view binder in initView and set to null again by its
     * unbind.
     */
    LRecyclerView mRvList;
    LinearLayout mLlNoCar;
    TextView tv_right;

    /**
     * Page is 1-based and is sent with every request. Refresh and filter changes reset it to 1,
     * load-more raises it, and a failed request lowers it again.
     */
    private int page = 1;
    private CarListAforOwnerdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Holds the cars from all pages loaded so far. The item click reads from this list by
     * position, so it must be the same list the adapter was given.
     */
    private List<CarListData.DataBean> mCarList = new ArrayList<>();
    /**
     * A new popup is built on each tap, and the item handlers dismiss whichever one is stored here
     * last.
     */
    private PopupWindow mCustomPopup;
    /**
     * Selects the endpoint and request form in getCarList. "time_rent" stays in effect when the
     * intent has no extras.
     */
    private String rentType = "time_rent";
    /**
     * The filter sent with each request is built only in initData, so getCarList and the popup
     * handlers depend on initData having run first.
     */
    private MapSelector mapSelector;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_list);
        // Binding must come after setContentView, because the required-view lookups search the
        // inflated layout.
        ButterKnife.bind(this);
        tv_right.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_right://筛选
                // The view is inflated without a parent, so the size is given to the PopupWindow
                // explicitly instead.
                View screenView = LayoutInflater.from(this).inflate(R.layout.popup_custom, null);
                int width = StringUtils.dip2px(this, 100); // 宽度
                int offsetX = StringUtils.dip2px(this, 60); // 偏移量
                int offsetY = StringUtils.dip2px(this, 15); // 偏移量
                int height = LinearLayout.LayoutParams.WRAP_CONTENT; // 高度
                mCustomPopup = new PopupWindow(screenView, width, height);
                mCustomPopup.setFocusable(true);
                // Elevation exists only from API 23. On older versions a transparent background
                // drawable is set instead.
                if (Build.VERSION.SDK_INT >= 23) {
                    mCustomPopup.setElevation(20);
                } else {
                    mCustomPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                }
                // 设置外部可点击
                mCustomPopup.setOutsideTouchable(true);
                // 以下拉的方式显示，并且可以设置显示的位置
                mCustomPopup.showAsDropDown(tv_right, -offsetX, offsetY);
                // The items are wired after the popup is shown, and their handlers act on the
                // popup just stored in mCustomPopup.
                bindRentTypeItems(screenView);

                break;
        }
    }

    /**
     * Wires the popup items. Each one closes the popup, relabels tv_right, stores a new rent-type
     * code in mapSelector and reloads from page 1.
     */
    public void bindRentTypeItems(View view) {
        view.findViewById(R.id.tv_item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
                tv_right.setText("日租");
                mapSelector.setRentType("13");
                page = 1;
                // rentType is passed unchanged, so the endpoint stays the same. When it is
                // "time_rent", getCarList sends "0" instead of the code set just above.
                getCarList(mapSelector, rentType);
            }
        });
        view.findViewById(R.id.tv_item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
                tv_right.setText("月租");
                mapSelector.setRentType("14");
                page = 1;
                getCarList(mapSelector, rentType);

            }
        });
        view.findViewById(R.id.tv_item_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
                mapSelector.setRentType("3");
                page = 1;
                tv_right.setText("季租");
                getCarList(mapSelector, rentType);
            }
        });
        view.findViewById(R.id.tv_item_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
                mapSelector.setRentType("4");
                page = 1;
                tv_right.setText("半年租");
                getCarList(mapSelector, rentType);
            }
        });
        view.findViewById(R.id.tv_item_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
                mapSelector.setRentType("5");
                page = 1;
                tv_right.setText("年租");
                getCarList(mapSelector, rentType);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra replaces the default only when extras exist. Its value picks one of the
            // four branches below.
            rentType = bundle.getString("Rent_Type");
        }
        // All branches build the centre from the stored longitude and latitude joined by a comma,
        // and the city from the stored area id, which defaults to 3. They differ in the first and
        // third MapSelector arguments and in the toolbar title.
        if (rentType.equals("time_rent")) {
            mapSelector = new MapSelector("0", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), String.valueOf(sp.getInt(Constant.CITY_AREA_ID, 3)), "ECON", "AUTO");
            initToolBar("车辆列表");
            tv_right.setVisibility(View.GONE);
        } else if (rentType.equals("day_rent")) {
            mapSelector = new MapSelector("1", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), String.valueOf(sp.getInt(Constant.CITY_AREA_ID, 3)), "ECON", "AUTO");
            initToolBar("车辆列表");
            tv_right.setVisibility(View.GONE);
        } else if (rentType.equals("month_rent")) {
            mapSelector = new MapSelector("2", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), String.valueOf(sp.getInt(Constant.CITY_AREA_ID, 3)), "ECON", "AUTO");
            initToolBar("车辆列表");
            tv_right.setVisibility(View.GONE);
        } else {
            mapSelector = new MapSelector("13", "0", "10000", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), String.valueOf(sp.getInt(Constant.CITY_AREA_ID, 3)), "ECON", "AUTO");
            initToolBar("车型列表");
            tv_right.setVisibility(View.GONE);
            tv_right.setCompoundDrawablePadding(5);
            tv_right.setText("日租");
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_down_blue);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_right.setCompoundDrawables(null, null, drawable, null);
            tv_right.setTextColor(getResources().getColor(R.color.master_color));
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        // On tap, the result gets CAR_TYPE, built from the car name, series name and vehicle type
        // concatenated, and CARTYPE_ID as a string. The activity then finishes with RESULT_OK.
        adapter = new CarListAforOwnerdapter() {
            @Override
            public void setOnItemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("CAR_TYPE", mCarList.get(position).getCarName() + mCarList.get(position).getVehSeriesName() + mCarList.get(position).getVehType());
                intent.putExtra("CARTYPE_ID", String.valueOf(mCarList.get(position).getCompanyVehTypeId()));
                setResult(RESULT_OK, intent);
                finish();

            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The size is divided by 10 using integer division, so a short page stops paging.
                // With page 1 and 10 cars, 10/10 = 1 is not below 1, so page 2 is requested. With
                // 7 cars, 7/10 = 0 is below 1, so loading stops.
                if ((mCarList.size() / 10) < page) {
                    mRvList.setNoMore(true);
                } else {
                    page++;
                    getCarList(mapSelector, rentType);
                }
            }
        });
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page first makes the callback clear mCarList instead of appending to
                // it.
                page = 1;
                getCarList(mapSelector, rentType);
            }
        });
        // 设置头部加载颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // 设置底部加载颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // 设置底部加载文字提示
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
        // This starts the first load through the refresh listener set above.
        mRvList.refresh();
    }

    /**
     * Fetches the user's status. When the status is 2, it opens OrderSubmitActivity with pickup
     * details for the car at position; otherwise it shows a verification toast.
     */
    private void checkVerifiedThenOrder(int position) {
        UpdateUserLogoRequest updateUserLogoRequest = new UpdateUserLogoRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.USER_GET_STATUS, updateUserLogoRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                try {
                    // Casting an Object to double requires a Double. Any other type throws, and
                    // the catch below only prints the error.
                    if ((double) result == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("returnCar", "");
                        bundle.putString("retBranchId", "");
                        // A time rental passes the branch and vehicle ids. Other rentals pass shop
                        // and company ids, and parseInt fails there on a non-numeric id.
                        if ("time_rent".equals(rentType)) {
                            bundle.putString("takeCar", mCarList.get(position).getBranchName());
                            bundle.putString("takeBranchId", mCarList.get(position).getBranchId());
                            bundle.putInt("vehId", Integer.parseInt(mCarList.get(position).getVehId()));
                            bundle.putInt("publishVehId", mCarList.get(position).getPublishVehId());
                        } else {
                            bundle.putString("takeCar", mCarList.get(position).getShopName());
                            bundle.putString("takeBranchId", String.valueOf(mCarList.get(position).getShopId()));
                            bundle.putInt("companyVehTypeId", Integer.parseInt(mCarList.get(position).getCompanyVehTypeId()));
                            bundle.putInt("companyId", Integer.parseInt(mCarList.get(position).getCompanyId()));
                            bundle.putInt("shopId", mCarList.get(position).getShopId());
                        }
                        // The order screen gets the rent-type code currently held in mapSelector,
                        // which the popup may have changed.
                        bundle.putString("rentType", mapSelector.getRentType());
                        startActivity(OrderSubmitActivity.class, bundle);
                    } else {
                        ToastUtils.showToast(ChooseCarTypeActivity.this, getString(R.string.cl_text_verified));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {

            }
        });
    }

    /**
     * The arguments are stored back into the fields so later refreshes and load-mores reuse them.
     * The page number comes from the field, so callers set page before calling.
     */
    public void getCarList(MapSelector mapSelector, String rentType) {
        this.rentType = rentType;
        this.mapSelector = mapSelector;
        ServerApi.Api api;
        GetCarListRequest request;
        // A time rental uses its own list endpoint and always sends "0" in the last request slot.
        // Other types send mapSelector's rent-type code.
        if ("time_rent".equals(rentType)) {
            api = ServerApi.Api.GET_RENTCAR_LIST;
            request = new GetCarListRequest(mapSelector.getPriceStart(), mapSelector.getPriceEnd(), mapSelector.getCenter(), mapSelector.getCity(), mapSelector.getGearBox(), mapSelector.getVehType(), page + "", "0");
        } else {
            api = ServerApi.Api.GET_RENT_CARLIST;
            request = new GetCarListRequest(mapSelector.getPriceStart(), mapSelector.getPriceEnd(), mapSelector.getCenter(), mapSelector.getCity(), mapSelector.getGearBox(), mapSelector.getVehType(), page + "", mapSelector.getRentType());
        }
        mNetManager.getData(api, request, new JsonCallback<CarListData>(CarListData.class) {
            @Override
            public void onSuccess(CarListData result, Call call, Response response) {
                if (result != null && result.getData() != null) {
                    // An empty first page shows the no-car view. An empty later page adds nothing
                    // and only marks the end of the list.
                    if (result.getData().size() == 0) {
                        if (page == 1) {
                            mCarList.clear();
                            mRvList.setVisibility(View.GONE);
                            mLlNoCar.setVisibility(View.VISIBLE);
                        } else {
                            mRvList.setVisibility(View.VISIBLE);
                            mLlNoCar.setVisibility(View.GONE);
                            mCarList.addAll(result.getData());
                            adapter.setData(mCarList, mapSelector.getRentType());
                            mRvList.setNoMore(true);
                        }
                    } else {
                        mRvList.setVisibility(View.VISIBLE);
                        mLlNoCar.setVisibility(View.GONE);
                        // Only page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            mCarList.clear();
                        }
                        mCarList.addAll(result.getData());
                        // This uses the same end test as load-more. With 25 cars after page 3,
                        // 25/10 = 2 is below 3, so paging stops.
                        if ((mCarList.size() / 10) < page) {
                            mRvList.setNoMore(true);
                        }
                        adapter.setData(mCarList, mapSelector.getRentType());

                    }
                }
                // Runs even when the result or its data is null, so the refresh or load indicator
                // always stops.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // The list is hidden on an error only when no cars are shown yet; a failed later
                // page is asked for again by the next load-more.
                if (mCarList.isEmpty()) {
                    mRvList.setVisibility(View.GONE);
                    mLlNoCar.setVisibility(View.VISIBLE);
                }
                // Page 1 is never lowered, so a failed refresh still retries from page 1.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showToast(ChooseCarTypeActivity.this, message);
                mRvList.refreshComplete(10);
            }
        });
    }
}
