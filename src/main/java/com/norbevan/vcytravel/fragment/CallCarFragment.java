/*
 * Drives a ride-hailing screen where the user picks a start, an end, a time and a vehicle type,
 * sees an estimated price, and then places an order or phones a number instead. EventBus events
 * for login, logout, city change and page selection run realInitData, which switches between the
 * logged-in and logged-out layouts, fetches the type list, starts location and attaches text
 * watchers. Location results and map picks write the start and end coordinate fields that getPrice
 * and toCall send to the server, and a start pick refetches the types, which then re-estimates the
 * price. editAll enables the order button only when the four text fields are filled and types
 * exist. Many toasts and dialogs appear only when pageIndex is 5, a value set by the page_index
 * event.
 */
package com.norbevan.vcytravel.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.GetCenterPointListener;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.amap.utils.PoiSearchUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.TimeUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CallCarMapActivity;
import com.norbevan.vcytravel.activity.LoginActivity;
import com.norbevan.vcytravel.activity.SelectCarTypeActivity;
import com.norbevan.vcytravel.activity.WaitCarActivity;
import com.norbevan.vcytravel.adapter.CarTypeAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CallCarRequest;
import com.norbevan.vcytravel.net.request.GetCallCarPriceRequest;
import com.norbevan.vcytravel.net.request.GetCallCarRequest;
import com.norbevan.vcytravel.net.result.CallMessage;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.WaitCarParams;
import com.norbevan.vcytravel.view.citypicker.db.DBManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CallCarFragment extends BaseFragment {

    @BindView(R.id.gv_cartype)
    GridView gv_cartype;

    @BindView(R.id.ll_want_car)
    LinearLayout ll_want_car;

    @BindView(R.id.ll_phone_car)
    LinearLayout ll_phone_car;
    @BindView(R.id.tv_start)
    TextView tv_start;

    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.ll_call_other)
    LinearLayout mLlOtherCarType;
    @BindView(R.id.tv_call_price)
    TextView callPrice;
    @BindView(R.id.ll_call_price)
    LinearLayout llCallPrice;
    @BindView(R.id.ll_empty)
    LinearLayout mEmpty;
    @BindView(R.id.space)
    Space mSpace;

    /**
     * Holds the at most three types shown in the grid; a pick from the full list replaces the
     * entry at checkedPosition.
     */
    private List<CallMessage.TypeNameBean> carTypeList = new ArrayList<>();
    private CarTypeAdapter adapter;
    /**
     * Brand name of the selected type, written on every selection.
     */
    private String carType;
    /**
     * Label passed to the start-point picker: the area name of the located position, or the saved
     * city name when the located city differs.
     */
    private String locationCity;
    /**
     * Number used by the phone option; set from the type-list response, then overwritten from
     * preferences each time that option is clicked.
     */
    private String customerMobile;
    private int checkedPosition = 0;
    /**
     * Id of the selected type as a string; it stays empty until the type list loads, and it goes
     * into both the price request and the order request.
     */
    private String companyVehicleTypeId = "";
    /**
     * Position of the device, or the centre of the saved city; used to centre the start-point
     * picker.
     */
    private double longitude;
    private double latitue;
    /**
     * Chosen start and end coordinates; they stay 0 until location or a map pick sets them, and
     * they are sent in the price and order requests.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    /**
     * Full type list from the server; it is null until the first successful fetch, and it gates
     * both the order button and the other-type screen.
     */
    private List<CallMessage.TypeNameBean> typeName;
    /**
     * Rebuilt on every realInitData run; toCall shows it only while the waiting screen is being
     * started.
     */
    private AlertDialog dialog1;
    private LocationUtils locationUtils;
    private boolean isRefresh;
    private boolean isShowLoading = true;
    /**
     * Last value from the page_index event; many messages and dialogs appear only when it equals
     * 5.
     */
    private int pageIndex;

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_call_call;
    }

    @Override
    protected void initData() {
        // Only listeners are attached here; enabling views and loading data wait for realInitData,
        // which runs on a login, logout, city or page event.
        ll_want_car.setOnClickListener(this);
        ll_phone_car.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mLlOtherCarType.setOnClickListener(this);

    }

    private void realInitData() {
        // The logged-out branch hides the grid and makes the pickers unclickable, leaving only the
        // phone option; the text placed in et_phone also makes that field non-empty for the checks
        // in editAll and getPrice.
        if (rentalApplication.isLogin()) {
            // An empty city id makes getCarTypeList fall back to the saved area id.
            getCarTypeList("");
            mEmpty.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
            gv_cartype.setVisibility(View.VISIBLE);
            tv_start.setClickable(true);
            tv_end.setClickable(true);
            mTvTime.setClickable(true);
            mLlOtherCarType.setClickable(true);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.VISIBLE);
            gv_cartype.setVisibility(View.GONE);
            tv_start.setClickable(false);
            tv_end.setClickable(false);
            mTvTime.setClickable(false);
            mLlOtherCarType.setClickable(false);
            et_phone.setText("未登录状态请使用电话叫车");
            if (pageIndex == 5) {
                dialogLogin();
            }
        }

        // These steps run on every event that reaches realInitData; each run adds a further
        // watcher to each of the four views, and every watcher calls editAll.
        initLocation();
        initDialog();
        initAllListener(tv_end);
        initAllListener(tv_start);
        initAllListener(et_phone);
        initAllListener(mTvTime);
        // Defaults the time to now; the setText also fires the watcher added just above.
        String nowTime = TimeUtils.formatData2(System.currentTimeMillis());
        mTvTime.setText(nowTime);
        initHasOrder();
    }

    private void initHasOrder() {
        // Offers to reopen an unfinished order only when pageIndex is 5 and the saved isCallOrder
        // flag is 1.
        if (pageIndex == 5) {
            if (sp.getInt("isCallOrder", 0) == 1) {
                dialHasOrder();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Pairs with the unregister in onDestroy; locationChange receives events only between the
        // two calls.
        EventBus.getDefault().register(this);

    }

    public static Fragment newInstance() {
        return new CallCarFragment();
    }

    /**
     * 获取车型列表
     */
    private void getCarTypeList(String cityId) {
        // The request uses the given city id, or the saved area id (3 when none is saved) when the
        // given id is empty.
        GetCallCarRequest request = new GetCallCarRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                TextUtils.isEmpty(cityId) ? sp.getInt(Constant.CITY_AREA_ID, 3) + "" : cityId);
        mNetManager.getData(ServerApi.Api.GET_BRANDLIST, request, new JsonCallback<CallMessage>(CallMessage.class) {

            @Override
            public void onSuccess(CallMessage data, Call call, Response response) {
                // The list is cleared before the null check, so a null response leaves the grid
                // list empty while typeName keeps its previous value.
                carTypeList.clear();
                if (data != null && data.getTypeName() != null) {
                    typeName = data.getTypeName();
                    // Copies at most the first three types; for example, five types put indices 0
                    // to 2 in the grid.
                    for (int i = 0; i < (typeName.size() > 3 ? 3 : typeName.size()); i++) {
                        carTypeList.add(typeName.get(i));
                    }
                    et_phone.setText(data.getMobile());
                    // The first type becomes the default selection, which matches the checked
                    // position 0 given to the adapter.
                    if (carTypeList.size() > 0) {
                        carType = carTypeList.get(0).getBrandName();
                        companyVehicleTypeId = carTypeList.get(0).getCompanyVehicleTypeId() + "";
                        mEmpty.setVisibility(View.GONE);
                        mSpace.setVisibility(View.GONE);
                        gv_cartype.setVisibility(View.VISIBLE);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                        mSpace.setVisibility(View.VISIBLE);
                        gv_cartype.setVisibility(View.GONE);
                    }
                    customerMobile = data.getCustomerMobile();
                    // A new adapter is built on each successful load; a tap updates
                    // checkedPosition and the selected type, then re-estimates the price.
                    adapter = new CarTypeAdapter(activity, carTypeList, 0) {
                        @Override
                        public void getClickItem(int position) {
                            checkedPosition = position;
                            carType = carTypeList.get(position).getBrandName();
                            companyVehicleTypeId = carTypeList.get(position).getCompanyVehicleTypeId() + "";
                            getPrice();
                        }
                    };
                    gv_cartype.setAdapter(adapter);
                }
                // Runs even when the response had no types; getPrice then hides the price row
                // because carTypeList is empty.
                getPrice();

            }

            // Errors are ignored, so the grid and the selection keep whatever the last successful
            // load left.
            @Override
            public void onErrors(String code, String msg) {

            }
        });
    }

    private void getPrice() {
        // A price is requested only when the start, end and phone text are all non-empty and at
        // least one type is shown; otherwise the price row is hidden and the space is shown.
        if (!TextUtils.isEmpty(tv_start.getText().toString().trim())
                && !TextUtils.isEmpty(tv_end.getText().toString().trim())
                && !TextUtils.isEmpty(et_phone.getText().toString().trim())
                && carTypeList.size() != 0) {
            llCallPrice.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.GONE);
            // Points are sent as "lng,lat" strings, end first and then start; for example, a start
            // at lat 39.9 and lng 116.4 becomes "116.4,39.9".
            GetCallCarPriceRequest request = new GetCallCarPriceRequest(
                    endLng + "," + endLat, startLng + "," + startLat,
                    companyVehicleTypeId, ServerApi.TOKEN, ServerApi.USER_ID);
            mNetManager.getData(ServerApi.Api.ESTIMATED_COST, request, new JsonCallback<Object>(Object.class) {
                @Override
                public void onSuccess(Object data, Call call, Response response) {
                    try {
                        // The result is cast straight to double; any other payload type throws,
                        // the exception is caught, and the previous price text stays.
                        double price = (double) data;
                        callPrice.setText(price + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrors(String code, String msg) {
                    if (pageIndex == 5)
                        ToastUtils.showToast(activity, msg);

                }
            });

        } else {
            llCallPrice.setVisibility(View.GONE);
            mSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为editext添加监听
     * 获取start,end,phone,时间，判断所有的值是否为空，如不为空，则ll_want_car设置color，并开放点击事件
     *
     * @param textView
     */
    private void initAllListener(TextView textView) {
        // Runs editAll after every change, so the order button follows the field contents.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editAll();

            }
        });
    }

    /**
     * 输入框改变的时候刷新叫车按钮状态
     */
    public void editAll() {
        // Unlike getPrice, this also needs the time text, and it checks the full typeName list
        // rather than the shown carTypeList.
        if (!TextUtils.isEmpty(tv_end.getText().toString().trim())
                && !TextUtils.isEmpty(et_phone.getText().toString().trim())
                && !TextUtils.isEmpty(tv_start.getText().toString().trim())
                && !TextUtils.isEmpty(mTvTime.getText().toString().trim())
                && typeName != null && typeName.size() > 0) {
            ll_want_car.setBackgroundColor(getResources().getColor(R.color.master_color));
            ll_want_car.setClickable(true);
            // Setting the listener again keeps the same click handling that initData set.
            ll_want_car.setOnClickListener(this);
        } else {
            ll_want_car.setBackgroundColor(getResources().getColor(R.color.btn_background));
            // Only clickability is removed and the listener stays, so a later setClickable(true)
            // makes the button act again.
            ll_want_car.setClickable(false);

        }
    }

    private void initLocation() {
        locationUtils = LocationUtils.getInstance(activity);
        locationUtils.startLocation();
        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity positionEntity) {
                LogUtils.d("city----" + positionEntity.toString());
                // When the located city equals the saved city (or the default string when none is
                // saved), the real address becomes the start; otherwise the centre of the saved
                // city is looked up and the start text is cleared.
                if (sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity)).equals(positionEntity.city)) {
                    locationCity = positionEntity.aoiName;
                    latitue = positionEntity.latitue;
                    longitude = positionEntity.longitude;
                    startLng = longitude;
                    startLat = latitue;
                    tv_start.setText(positionEntity.address);
                } else {
                    //如果不是则进行地理编码，换取中心点
                    PoiSearchUtils.getInstance().getCityLat(activity, sp.getString(Constant.CITY_NAME,
                            getString(R.string.cc_sp_defaultcity)), new GetCenterPointListener() {
                        @Override
                        public void onGetPointListener(LatLonPoint point) {
                            locationCity = sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity));
                            latitue = point.getLatitude();
                            longitude = point.getLongitude();
                            startLng = longitude;
                            startLat = latitue;
                            // Clearing the start text makes getPrice and editAll treat the start
                            // as unset until the user picks one, while the centre coordinates are
                            // kept.
                            tv_start.setText("");
                        }
                    });
                }
                // Location is stopped after the first fix, whichever branch ran.
                locationUtils.destroyLocation();
            }

            @Override
            public void onRegecodeGet(PositionEntity positionEntity) {

            }

            @Override
            public void onFailed() {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below act on this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start:
                // The start picker is centred on the device or city position and labelled with
                // locationCity; its result comes back with code 114.
                Bundle bundle = new Bundle();
                bundle.putString("locationCity", locationCity);
                bundle.putDouble("latitue", latitue);
                bundle.putDouble("longitude", longitude);
                bundle.putString("hint", getResources().getString(R.string.select_location));
                bundle.putBoolean("isStart", true);
                startActivityForResult(CallCarMapActivity.class, bundle, 114);
                break;
            case R.id.tv_end:
                Bundle bundle2 = new Bundle();
                // The end picker is centred on the chosen start and receives the start address
                // text as its city label; its result comes back with code 115.
                bundle2.putString("locationCity", tv_start.getText().toString().trim());
                bundle2.putDouble("latitue", startLat);
                bundle2.putDouble("longitude", startLng);
                bundle2.putString("hint", getResources().getString(R.string.select_location_down));
                bundle2.putBoolean("isStart", false);
                LogUtils.d("--latitude:--" + startLat + ",longtitude:" + startLng);
                startActivityForResult(CallCarMapActivity.class, bundle2, 115);
                break;
            case R.id.tv_time:
                initTimePicker();
                break;
            // The full list opens only when types have loaded; its result arrives with code 113.
            case R.id.ll_call_other:
                //判断有无车型
                if (typeName != null && typeName.size() > 0) {
                    startActivityForResult(SelectCarTypeActivity.class, 113);

                } else {
                    if (pageIndex == 5)
                        ToastUtils.showToast(activity, getString(R.string.cc_text_nocartype));
                }

                break;
            case R.id.ll_want_car:
                //判断电话号码是否正确
                String phone = et_phone.getText().toString().trim();
                // The check counts characters only, so any entry of exactly 11 characters places
                // the order.
                char[] phoneChar = phone.toCharArray();

                if (phoneChar.length == 11) {
                    toCall();

                } else {
                    if (pageIndex == 5)
                        ToastUtils.showToast(activity, R.string.error_phonenumber);
                }
                break;
            case R.id.ll_phone_car:
                // The number is read again from preferences on every tap; the toast appears only
                // when it is empty and pageIndex is 5, and every other case opens the confirm
                // dialog.
                customerMobile = sp.getString("CUSTOMER_MOBIE", "");
                if (TextUtils.isEmpty(customerMobile) && pageIndex == 5) {
                    ToastUtils.showToast(activity, getString(R.string.cc_text_refurbish));
                } else {
                    dialTelephone();
                }
                break;
        }
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(LayoutInflater.from(activity).inflate(R.layout.dialog_order_alert, null));
        dialog1 = builder.create();
        // Touching outside the dialog does not dismiss it; toCall shows it and dismisses it around
        // starting the waiting screen.
        dialog1.setCanceledOnTouchOutside(false);
    }

    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();

        String nowTime = TimeUtils.formatData2(System.currentTimeMillis());
        // The upper bound is today's day of month plus three at 23:59, built as text with unpadded
        // month and day; for example, the 10th of March gives year-3-13 23:59.
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH) + 3;
        String threeDaysLater = calendar.get(Calendar.YEAR) +
                "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + lastDay + " 23:59";


        // The picker runs from now up to that bound, and the chosen text replaces mTvTime, which
        // fires its watcher.
        TimeSelector timeSelector = new TimeSelector(activity, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mTvTime.setText(time);
            }
        }, nowTime, threeDaysLater);
        timeSelector.setIsLoop(false);
        timeSelector.setTitle(getString(R.string.cc_text_calltime));
        timeSelector.show();

    }


    /**
     * 呼叫车辆
     */
    private void toCall() {
        // The order time is the picker text plus ":00" seconds; the coordinates go as decimal
        // strings, start before end.
        CallCarRequest request = new CallCarRequest(et_phone.getText().toString().trim(),
                tv_start.getText().toString().trim(), tv_end.getText().toString().trim(),
                mTvTime.getText().toString().trim() + ":00",
                ServerApi.USER_ID, companyVehicleTypeId, startLat + "",
                startLng + "", endLat + "", endLng + "", "AA");
        mNetManager.getData(ServerApi.Api.CALL_CAR, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                try {
                    // The result is read as the order id string; a different type throws and is
                    // caught, so no screen opens.
                    String orderId = (String) data;
                    Intent intent = new Intent();
                    // Broadcasts a home refresh before the waiting screen opens with both points
                    // and the order id.
                    intent.setAction(Constant.BROADCAST_ACTION_Login);
                    intent.putExtra("refreshHome", true);
                    activity.sendBroadcast(intent);
                    dialog1.show();
                    Bundle bundle = new Bundle();
                    WaitCarParams waitCarParams = new WaitCarParams(tv_start.getText().toString().trim(), startLat, startLng);
                    WaitCarParams waitCarEndParams = new WaitCarParams(tv_end.getText().toString().trim(), endLat, endLng);
                    bundle.putParcelable("startParam", waitCarParams);
                    bundle.putParcelable("endParam", waitCarEndParams);
                    bundle.putString("orderId", orderId);
                    startActivity(WaitCarActivity.class, bundle);
                    dialog1.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrors(String code, String msg) {
                if (pageIndex == 5)
                    ToastUtils.showToast(activity, msg);
            }
        });
    }


    //拨电话
    private void dialTelephone() {
        // Shows a confirm dialog with customerMobile; only the OK button goes on to the permission
        // check and the call.
        final RelativeLayout customView = (RelativeLayout) LayoutInflater.
                from(activity).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.getWindow().setContentView(customView);
        TextView mTvMessage = (TextView) customView.findViewById(R.id.tv_dialog_message);
        Button btncancel = (Button) customView.findViewById(R.id.dialog_cancel);
        Button btnok = (Button) customView.findViewById(R.id.dialog_ok);
        ImageView mIvDialogTitle = (ImageView) customView.findViewById(R.id.iv_dialog_title);

        mIvDialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        mTvMessage.setText("是否确认拨打号码：" + customerMobile);

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkPermission();
                dialog.dismiss();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 拨打电话
     */
    private void call() {
        // ACTION_CALL places the call directly, which is why checkPermission confirms CALL_PHONE
        // before reaching here.
        Uri uri = Uri.parse("tel:" + customerMobile);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 检查拨打电话权限
     */
    private void checkPermission() {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        // When the permission is held the call starts at once; otherwise EasyPermissions asks, and
        // the answer comes back through onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            call();
        } else {
            // The same rationale text, a fixed prefix plus the resource string, is reused by
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "叫车" + getString(R.string.request_call_phone_permission), 0, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is not checked; 0 is the only code this class requests.
        call();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        deniedDialog(perms, "叫车" + getString(R.string.request_call_phone_permission));
    }

    /**
     * 权限被拒弹出dialog
     *
     * @param perms
     * @param content
     */
    public void deniedDialog(List<String> perms, String content) {
        // A settings dialog appears only when a permission is permanently denied; an ordinary
        // denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, content)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Shown from realInitData when the user is logged out and pageIndex is 5; the OK button opens
     * the login screen.
     */
    private void dialogLogin() {
        final RelativeLayout customView = (RelativeLayout) LayoutInflater.
                from(activity).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.getWindow().setContentView(customView);
        TextView mTvMessage = (TextView) customView.findViewById(R.id.tv_dialog_message);
        Button btncancel = (Button) customView.findViewById(R.id.dialog_cancel);
        Button btnok = (Button) customView.findViewById(R.id.dialog_ok);
        ImageView mIvDialogTitle = (ImageView) customView.findViewById(R.id.iv_dialog_title);

        mIvDialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        mTvMessage.setText("当前为未登录状态，是否立即登录");

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
                dialog.dismiss();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择界面回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored; code 113 is the type list, and any other
        // code is treated as a map pick.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 113) {
                // The chosen index arrives as a string extra and indexes the full typeName list.
                int position = Integer.parseInt(data.getStringExtra("position"));
                carType = typeName.get(position).getBrandName();
                companyVehicleTypeId = typeName.get(position).getCompanyVehicleTypeId() + "";
                // The adapter keeps its highlight at checkedPosition, which is the slot where the
                // chosen type is placed below.
                adapter.setCheckedPosition(checkedPosition);
                carTypeList.clear();
                // Rebuilds from the first three entries of typeName, putting the chosen type in
                // the checkedPosition slot; for example, with checkedPosition 1 and position 4 the
                // grid shows typeName 0, 4, 2.
                for (int i = 0; i < (typeName.size() > 3 ? 3 : typeName.size()); i++) {
                    if (i != checkedPosition) {
                        carTypeList.add(typeName.get(i));
                    } else {
                        carTypeList.add(typeName.get(position));
                    }
                }
                adapter.notifyDataSetChanged();
                getPrice();

            } else {
                //替换起终点位置
                String address;
                double lat;
                double longt;
                String cityName;
                address = data.getStringExtra("select_location");
                // Missing coordinates default to -1.
                lat = data.getDoubleExtra("lat", -1);
                longt = data.getDoubleExtra("lng", -1);
                cityName = data.getStringExtra("cityName");
                boolean keyDown;
                keyDown = data.getBooleanExtra("keyDown", false);
                // A result flagged keyDown changes nothing.
                if (!keyDown) {
                    switch (requestCode) {
                        case 114:
                            startLat = lat;
                            startLng = longt;
                            tv_start.setText(address);
                            // A start pick reloads the types for the area id found for the picked
                            // city name, and that reload ends in getPrice.
                            getCarTypeList(new DBManager(activity).queryAreaId(cityName) + "");
                            break;
                        case 115:
                            endLat = lat;
                            endLng = longt;
                            tv_end.setText(address);
                            // An end pick only re-estimates the price; the type list is not
                            // reloaded.
                            getPrice();
                            break;
                    }
                }
            }
        }
    }


    /**
     * 是否查看未完结的叫车订单
     */
    private void dialHasOrder() {
        // Offers to reopen the saved unfinished order; OK rebuilds both points and the order id
        // from preferences and opens the waiting screen.
        final RelativeLayout customView = (RelativeLayout) LayoutInflater.
                from(activity).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.getWindow().setContentView(customView);
        TextView mTvMessage = (TextView) customView.findViewById(R.id.tv_dialog_message);
        Button btncancel = (Button) customView.findViewById(R.id.dialog_cancel);
        Button btnok = (Button) customView.findViewById(R.id.dialog_ok);
        ImageView mIvDialogTitle = (ImageView) customView.findViewById(R.id.iv_dialog_title);

        mIvDialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        mTvMessage.setText("当前有未完结叫车订单，是否立即查看？");

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Coordinates are saved as strings and are parsed here with Double.valueOf.
                WaitCarParams waitCarParams = new WaitCarParams(sp.getString("getStartAddress", ""), Double.valueOf(sp.getString("getStartLat", "")), Double.valueOf(sp.getString("getStartLng", "")));
                WaitCarParams waitCarEndParams = new WaitCarParams(sp.getString("getEndAddress", ""), Double.valueOf(sp.getString("getEndLat", "")), Double.valueOf(sp.getString("getEndLng", "")));
                bundle.putParcelable("startParam", waitCarParams);
                bundle.putParcelable("endParam", waitCarEndParams);
                bundle.putString("orderId", sp.getString("getCallOrderId", ""));
                startActivity(WaitCarActivity.class, bundle);
                dialog.dismiss();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event delivery that initView began.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录、退出登录、切换城市或切换到本页时刷新界面和按钮状态
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent messageEvent) {
        // Login, logout and city change always rerun realInitData; page_index stores the new index
        // and reruns it only for 5.
        switch (messageEvent.getTag()) {
            case "LoginActivity_login_in": //登录
                realInitData();
                break;
            case "LoginActivity_login_out": //退出登录
                LogUtils.e("EVENT_BUS_LOGIN_OUT");
                realInitData();
                break;
            case "NewMainActivity_location_change": //切换城市
                realInitData();
                break;
            case "page_index":
                // The payload is cast to int, so this event must carry an Integer.
                pageIndex = (int) messageEvent.getT();
                if (pageIndex == 5) {
                    realInitData();
                }
                break;
        }
    }
}
