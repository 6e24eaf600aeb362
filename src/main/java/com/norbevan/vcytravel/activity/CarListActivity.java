/*
 * Shows a paged, pull-to-refresh list of cars for one rent mode read from the launching intent,
 * and starts an order for a tapped car. initData builds a MapSelector from the stored map position
 * and city, sets up the toolbar and the list, and then triggers a refresh. Refresh and load-more
 * both go through getCarList, which picks the endpoint by rentType, replaces or extends mCarList
 * with the returned page and hands the list to the adapter. A tap opens login when no user id is
 * set; otherwise it runs a status check and then opens OrderSubmitActivity. In the mode without a
 * fixed rent type, a popup on tv_right picks the rent period and reloads from page 1.
 */
package com.norbevan.vcytravel.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.CarListAdapter;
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
 * 从地图选择车型
 */
public class CarListActivity extends BaseActivity {

    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    @BindView(R.id.ll_no_car)
    LinearLayout mLlNoCar;


    /**
     * 1-based page number sent with each request. It is reset to 1 on refresh or on a rent-period
     * change, and only load-more increments it.
     */
    private int page = 1;
    /**
     * All rows loaded so far across pages. The positions passed to item clicks index into this
     * list.
     */
    private List<CarListData.DataBean> mCarList = new ArrayList<>();
    private CarListAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private MapSelector mapSelector;
    /**
     * A new window is created on each tv_right click; the item listeners dismiss whichever window
     * is current.
     */
    private PopupWindow mCustomPopup;
    /**
     * Chooses the endpoint and the selector values. It defaults to time_rent when no extras
     * arrive, and getCarList overwrites it with its argument.
     */
    private String rentType = "time_rent";


    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_list);
        // Binding must follow setContentView so that the ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_right) {
            // A fresh content view is inflated on every click, and bindRentTypeItems attaches the
            // item listeners to that instance.
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_custom, null);
            // The popup is 100dp wide and is shown 60dp to the left of and 15dp below tv_right;
            // all three values go through dip2px before use.
            int popupWidth = StringUtils.dip2px(this, 100);
            int xoffInPixels = StringUtils.dip2px(this, 60);
            int yoffInPixels = StringUtils.dip2px(this, 15);
            mCustomPopup = new PopupWindow(contentView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            mCustomPopup.setFocusable(true);
            // On API 23 and up the popup gets a shadow through elevation. Below that it gets a
            // transparent background instead, which older PopupWindow versions need before
            // setOutsideTouchable can dismiss it.
            if (Build.VERSION.SDK_INT >= 23) {
                mCustomPopup.setElevation(20f);
            } else {
                mCustomPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mCustomPopup.setOutsideTouchable(true);
            mCustomPopup.showAsDropDown(tv_right,-xoffInPixels,yoffInPixels);
            bindRentTypeItems(contentView);
        }
    }

    /**
     * Each item closes the popup, updates the label and the selector's rent type ("1" to "5"),
     * then reloads with the current rentType from page 1.
     */
    public void bindRentTypeItems(View contentView) {
        contentView.findViewById(R.id.tv_item_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopup.dismiss();
                tv_right.setText("日租");
                // Only the selector's rent type changes; the rentType field keeps its
                // non-time_rent value. getCarList therefore calls GET_RENT_CARLIST and sends this
                // code as the request's last argument.
                mapSelector.setRentType("1");
                page = 1;
                getCarList(mapSelector, rentType);
            }
        });
        contentView.findViewById(R.id.tv_item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopup.dismiss();
                tv_right.setText("月租");
                mapSelector.setRentType("2");
                page = 1;
                getCarList(mapSelector, rentType);
            }
        });
        contentView.findViewById(R.id.tv_item_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopup.dismiss();
                mapSelector.setRentType("3");
                page = 1;
                tv_right.setText("季租");
                getCarList(mapSelector, rentType);
            }
        });
        contentView.findViewById(R.id.tv_item_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopup.dismiss();
                mapSelector.setRentType("4");
                page = 1;
                tv_right.setText("半年租");
                getCarList(mapSelector, rentType);
            }
        });
        contentView.findViewById(R.id.tv_item_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Extras are optional; without them rentType stays time_rent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rentType = bundle.getString("Rent_Type");
        }
        // Each branch sets a different first selector value and toolbar title. The first three
        // branches hide tv_right. The last uses 10000 instead of 500 as the third value and shows
        // the rent-period picker.
        if (rentType.equals("time_rent")) {
            // The center string is longitude then latitude, joined by a comma. Both come from
            // preferences with empty defaults, and the city id defaults to 3 when none is stored.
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
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setCompoundDrawablePadding(5);
            // The initial label matches the first popup item, tv_item_0.
            tv_right.setText("日租");
            Drawable drawable_down = getResources().getDrawable(R.mipmap.ic_down_blue);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
            tv_right.setCompoundDrawables(null, null, drawable_down, null); //设置右侧的图标
            tv_right.setTextColor(getResources().getColor(R.color.master_color));
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(layoutManager);
        // The click handler is supplied by overriding setOnItemClick in an anonymous subclass of
        // the adapter.
        adapter = new CarListAdapter() {
            @Override
            public void setOnItemClick(int position) {
                // When no user id is set, isMapFindCar is committed as true before LoginActivity
                // starts.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isMapFindCar", true);
                    EditorUtils.fastCommit(editor);
                    startActivity(LoginActivity.class);
                } else {
                    checkVerifiedThenOrder(position);
                }
            }
        };
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the same end test as after a load. With 25 rows on page 3, 25/10 = 2 < 3,
                // so no request is made; with 30 rows, 3 < 3 fails and page 4 is requested.
                if (mCarList.size() / 10 < page) {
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
                // Refresh restarts paging; getCarList clears mCarList once page 1 arrives with
                // rows.
                page = 1;
                getCarList(mapSelector, rentType);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));

        mRvList.refresh();
    }

    /**
     * Asks the server for the user's status before ordering. Only a status of 2 continues to
     * OrderSubmitActivity; any other value shows the cl_text_verified toast.
     */
    private void checkVerifiedThenOrder(final int position) {
        UpdateUserLogoRequest request = new UpdateUserLogoRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.USER_GET_STATUS, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                try {
                    // The response is cast straight to double, so a null or non-Double body
                    // throws. The catch below only logs, and the tap then does nothing.
                    double result = (double) object;
                    if (result != 2) {
                        ToastUtils.showToast(CarListActivity.this, getString(R.string.cl_text_verified));
                    } else {
                        Bundle bundle = new Bundle();
                        // The return-store fields are sent empty; only the pick-up side is filled
                        // from the tapped car.
                        bundle.putString("returnCar", "");
                        bundle.putString("retBranchId", "");

                        // Time rent passes the branch name and id together with vehId and
                        // publishVehId. Other modes pass the shop and the company vehicle type and
                        // company ids. Any parseInt failure lands in the catch, and no screen
                        // opens.
                        if ("time_rent".equals(rentType)) {
                            bundle.putString("takeCar", mCarList.get(position).getBranchName());//租赁门店
                            bundle.putString("takeBranchId", mCarList.get(position).getBranchId());

                            bundle.putInt("vehId", Integer.parseInt(mCarList.get(position).getVehId()));
                            bundle.putInt("publishVehId", mCarList.get(position).getPublishVehId());
                        } else {
                            bundle.putString("takeCar", mCarList.get(position).getShopName());//租赁门店
                            bundle.putString("takeBranchId", mCarList.get(position).getShopId() + "");

                            bundle.putInt("companyVehTypeId", Integer.parseInt(mCarList.get(position).getCompanyVehTypeId()));//车型id
                            bundle.putInt("companyId", Integer.parseInt(mCarList.get(position).getCompanyId()));
                            bundle.putInt("shopId", mCarList.get(position).getShopId());
                        }
                        // This passes the selector's code, for example "1" to "5" after a popup
                        // choice, not the rentType field.
                        bundle.putString("rentType", mapSelector.getRentType());
                        startActivity(OrderSubmitActivity.class, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors from the status request are shown to the user as a toast.
            @Override
            public void onErrors(String errorCode, String msg) {
                ToastUtils.showToast(CarListActivity.this, msg);
            }
        });
    }


    /**
     * 分页加载列表
     */
    public void getCarList(final MapSelector selector, String rentType) {
        // Storing both arguments lets refresh and load-more repeat the same query with only the
        // page number changed.
        this.rentType = rentType;
        this.mapSelector = selector;
        ServerApi.Api lable;
        GetCarListRequest request;
        // time_rent calls GET_RENTCAR_LIST with a fixed "0" as the last argument. Every other mode
        // calls GET_RENT_CARLIST with the selector's rent type.
        if ("time_rent".equals(rentType)) {//分时
            lable = ServerApi.Api.GET_RENTCAR_LIST;
            request = new GetCarListRequest(selector.getPriceStart(), selector.getPriceEnd(), selector.getCenter(), selector.getCity(), selector.getGearBox(),
                    selector.getVehType(), page + "", "0");
        } else {
            lable = ServerApi.Api.GET_RENT_CARLIST;
            request = new GetCarListRequest(selector.getPriceStart(), selector.getPriceEnd(), selector.getCenter(), selector.getCity(), selector.getGearBox(),
                    selector.getVehType(), page + "", selector.getRentType());
        }
        mNetManager.getData(lable, request,
                new JsonCallback<CarListData>(CarListData.class) {
                    @Override
                    public void onSuccess(CarListData carListData, Call call, Response response) {
                        // A null response or null data leaves the list and its visibility
                        // untouched; only refreshComplete runs.
                        if (carListData != null && carListData.getData() != null) {
                            if (carListData.getData().size() == 0) {
                                // An empty first page clears the old rows and shows the no-car
                                // layout. An empty later page adds nothing, but it re-sets the
                                // adapter data and marks the end of the list.
                                if (page == 1) {
                                    mCarList.clear();
                                    mRvList.setVisibility(View.GONE);
                                    mLlNoCar.setVisibility(View.VISIBLE);
                                } else {
                                    mRvList.setVisibility(View.VISIBLE);
                                    mLlNoCar.setVisibility(View.GONE);
                                    mCarList.addAll(carListData.getData());
                                    adapter.setData(mCarList, selector.getRentType());
                                    mRvList.setNoMore(true);
                                }
                            } else {
                                mRvList.setVisibility(View.VISIBLE);
                                mLlNoCar.setVisibility(View.GONE);
                                if (page == 1) {
                                    mCarList.clear();
                                }
                                mCarList.addAll(carListData.getData());
                                // Pages hold up to 10 rows. If page 1 returns 7 rows, 7/10 = 0 < 1
                                // and loading stops. After two full pages, 20/10 = 2 is not < 2,
                                // so load-more may still request page 3.
                                if (mCarList.size() / 10 < page) {
                                    mRvList.setNoMore(true);
                                }
                                adapter.setData(mCarList, selector.getRentType());
                            }
                        }
                        // Runs on every success path, null data included, to end the refresh or
                        // load-more indicator. The 10 matches the page size used in the end test.
                        mRvList.refreshComplete(10);
                    }

                    @Override
                    public void onErrors(String errorCode,
                                         String errorMsg) {
                        // Any error hides the list and shows the no-car layout, even when earlier
                        // pages were already loaded.
                        mRvList.setVisibility(View.GONE);
                        mLlNoCar.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(CarListActivity.this, errorMsg);
                        mRvList.refreshComplete(10);
                    }
                });
    }

}
