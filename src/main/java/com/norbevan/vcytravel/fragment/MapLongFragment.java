/*
 * Shows rental branches as markers on an AMap view and lets the user pick a pickup branch and a
 * return branch before opening UseCarActivity. initData builds a MapSelector filter, wires
 * listeners, moves the camera and calls getMapData, whose response replaces mapList;
 * addMarkersToMap draws that list only after onMapLoaded has set isLoadSuccess. Choices come from
 * marker taps or FindBranchActivity results and are held in takeBranchId and retBranchId, where
 * "-1" means none, plus the two branch names, which getMapData copies into the text views.
 * EventBus messages change the city, the page index and the key-mode layout. The map view's
 * lifecycle calls are forwarded from the fragment's own.
 */
package com.norbevan.vcytravel.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.garsanex.dependencieslib.amap.inter.GetCenterPointListener;
import com.garsanex.dependencieslib.amap.utils.PoiSearchUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CarControllerActivity;
import com.norbevan.vcytravel.activity.FindBranchActivity;
import com.norbevan.vcytravel.activity.OrderDetailActivity;
import com.norbevan.vcytravel.activity.RechargePayActivity;
import com.norbevan.vcytravel.activity.UseCarActivity;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.GetMapBranchRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.request.UserStatus;
import com.norbevan.vcytravel.net.result.MapData;
import com.norbevan.vcytravel.net.result.MapSelector;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长租
 */
public class MapLongFragment extends BaseFragment implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, AMap.OnMapClickListener {

    @BindView(R.id.map)
    TextureMapView mMapView;
    /**
     * Taken from mMapView once in initData. Every other use of aMap has no null check, so each of
     * them depends on initData having run first.
     */
    private AMap aMap;
    @BindView(R.id.bt_use_car)
    Button mBtUseCar;
    @BindView(R.id.cb_same)
    CheckBox mCbSame;
    @BindView(R.id.tv_take_car)
    TextView mTvTakeCar;
    @BindView(R.id.tv_return_car)
    TextView mTvReturnCar;
    @BindView(R.id.ll_return_car)
    LinearLayout mLlReturnCar;
    @BindView(R.id.ll_check_location)
    LinearLayout mLlCheckLocation;
    @BindView(R.id.sdv_map_location)
    SimpleDraweeView mSdvMapLocation;
    @BindView(R.id.ll_take_car)
    LinearLayout mLlTakeCar;
    @BindView(R.id.rl_refresh)
    RelativeLayout mRlRefresh;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.tv_rent_time)
    TextView mTvRentTime;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.tv_2)
    TextView mTv2;
    @BindView(R.id.tv_3)
    TextView mTv3;
    @BindView(R.id.tv_4)
    TextView mTv4;
    @BindView(R.id.tv_5)
    TextView mTv5;
    @BindView(R.id.ll_rent_time_list)
    LinearLayout mLlRentTimeList;
    @BindView(R.id.ll_rent_time)
    LinearLayout mLlRentTime;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.btn_to_car)
    Button mBtnToCar;

    /**
     * Coordinates of the chosen pickup branch, kept as strings. They are parsed only for camera
     * moves or passed on to UseCarActivity, and stay empty until a marker is tapped or a pickup
     * result comes back.
     */
    private String clickLat = "";
    private String clickLng = "";
    /**
     * "-1" is the no-branch value. The same-shop listener skips its redraw for it, and reset and
     * cancelled FindBranchActivity results put it back.
     */
    private String retBranchId = "-1";
    private String takeBranchId = "-1";
    /**
     * Branches that addMarkersToMap draws: the latest server list plus branches injected from
     * FindBranchActivity results. The whole list is replaced on each successful getMapData.
     */
    private List<MapData.DataBean> mapList = new ArrayList<>();
    /**
     * Holds the ids from the server response only. It is rebuilt before objRet is appended, and is
     * used to decide whether a branch returned by FindBranchActivity is already on the map.
     */
    private List<String> mBranchIdList = new ArrayList<>();
    /**
     * Set only by onMapLoaded. Until then getMapData stores data without drawing it.
     */
    private boolean isLoadSuccess = false;
    /**
     * Markers from the last addMarkersToMap call, kept so the next redraw or key mode can get rid
     * of them.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    private MapSelector mapSelector;
    /**
     * Set only by the "page_index" event. Several toasts and the refresh event act only while it
     * equals 3.
     */
    private int pageIndex;
    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_map_long;
    }
    /**
     * Saved branch names that getMapData writes back into mTvTakeCar and mTvReturnCar before each
     * reload.
     */
    private String mReturnBranchName = "";
    private String mTakeBranchName = "";


    @Override
    protected void initData() {
        mLlBottom.setClickable(false);
        // The center is written longitude first. For example, map_lng "113.9" and map_lat "22.5"
        // give "113.9,22.5". A city id that was never stored becomes "-1".
        mapSelector = new MapSelector("13",
                "0", "10000",
                sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""),
                String.valueOf(sp.getInt(Constant.CITY_AREA_ID, -1)),
                "ECON", "AUTO");
        mLlRentTime.setVisibility(View.VISIBLE);
        initRentTimeListener();

        // The guard keeps setUpMap from registering listeners and the location style a second time
        // if initData runs again with the map already set.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        initListener();

        // The camera move is asynchronous in both of mapAnim's branches, so it may finish before
        // or after the branch data from getMapData arrives.
        mapAnim();

        getMapData();
    }

    /**
     * The fragment handles these clicks in onClick, which tells the rent-type items apart by view
     * id.
     */
    private void initRentTimeListener() {
        mTvRentTime.setOnClickListener(this);
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        mTv4.setOnClickListener(this);
        mTv5.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so locationChange receives events only
        // between the two.
        EventBus.getDefault().register(this);
        mBtnToCar.setOnClickListener(this);
    }

    /**
     * Moves the camera to zoom 11. If the current city name differs from map_city_name, the city's
     * center is looked up asynchronously through PoiSearchUtils and used in its callback.
     * Otherwise the stored map_lat and map_lng are used after a 500 ms delay on a new Handler.
     */
    private void mapAnim() {
        String cityName = sp.getString(Constant.CITY_NAME, getString(R.string.cc_sp_defaultcity));
        if (!cityName.equals(sp.getString("map_city_name", getString(R.string.cc_sp_defaultcity)))) {
            // When CITY_NAME is not stored, this swaps in the map_sp_defaultcity string for the
            // lookup. When it is stored, it rereads the same value.
            cityName = sp.getString(Constant.CITY_NAME, activity.getString(R.string.map_sp_defaultcity));
            PoiSearchUtils.getInstance().getCityLat(getActivity(), cityName, new GetCenterPointListener() {
                @Override
                public void onGetPointListener(LatLonPoint latLonPoint) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(),
                            latLonPoint.getLongitude()), 11.0f));
                }
            });
        } else {
            // The posted Runnable keeps a reference to the fragment until it runs 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils.doubleParse(sp.getString("map_lat", "")),
                            StringUtils.doubleParse(sp.getString("map_lng", ""))), 11.0f));
                }
            }, 500);
        }
    }

    /**
     * mLlReturnCar is made non-clickable here, while mLlTakeCar, the locate icon, refresh and the
     * use-car button get the fragment as their click listener.
     */
    private void initListener() {
        mLlReturnCar.setClickable(false);
        mCbSame.setText(R.string.map_cb_sameshop);
        mTvTakeCar.setHint(R.string.map_tv_takeshop);
        mTvReturnCar.setHint(R.string.map_tv_returnshop);
        // The same-shop box cannot be toggled by touch. It changes only through setChecked in
        // reset, onMarkerClick and the return-branch click, and its listener keeps the return
        // fields in step.
        mCbSame.setFocusable(false);
        mCbSame.setClickable(false);
        mBtUseCar.setOnClickListener(this);
        mSdvMapLocation.setOnClickListener(this);
        mRlRefresh.setOnClickListener(this);
        mLlTakeCar.setOnClickListener(this);

        mCbSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means returning at the pickup branch: the return text and id copy the
                // pickup ones. If a pickup exists, the markers are redrawn so it shows the pickup
                // icon, and the camera zooms to clickLat and clickLng.
                if (isChecked) {
                    LogUtils.d("--------------------ischecked----------------");
                    mTvReturnCar.setText(mTvTakeCar.getText().toString().trim());
                    retBranchId = takeBranchId;
                    if (!"-1".equals(retBranchId)) {
                        addMarkersToMap(mapList, takeBranchId, retBranchId);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils
                                .doubleParse(clickLat), StringUtils.doubleParse(clickLng)), 11.0f));
                    }
                } else {
                    // Unchecking empties the return text, which hides mBtUseCar through the
                    // watcher below, but it leaves retBranchId unchanged.
                    mTvReturnCar.setText("");
                }
            }
        });

        mTvReturnCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mBtUseCar shows only while both branch texts are non-blank after trimming. For
                // example, take "A" with return " " hides it.
                if (!TextUtils.isEmpty(mTvReturnCar.getText().toString().trim())
                        && !TextUtils.isEmpty(mTvTakeCar.getText().toString().trim())) {
                    mBtUseCar.setVisibility(View.VISIBLE);
                } else {
                    mBtUseCar.setVisibility(View.GONE);
                }
            }
        });
        mTvTakeCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The mirroring comes before the visibility check. setText on mTvReturnCar also
                // fires the return watcher, which applies the same rule.
                if (mCbSame.isChecked()) {
                    mTvReturnCar.setText(s.toString());
                    retBranchId = takeBranchId;
                }
                if (!TextUtils.isEmpty(mTvReturnCar.getText().toString().trim())
                        && !TextUtils.isEmpty(mTvTakeCar.getText().toString().trim())) {
                    mBtUseCar.setVisibility(View.VISIBLE);
                } else {
                    mBtUseCar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_to_car:
                // A nonzero publishLongVehId opens the car controller with the stored order
                // values. Zero, which is also the default when nothing is stored, opens the order
                // detail for longOrderNo instead.
                if (!(sp.getInt("publishLongVehId", 0) == 0)) {
                    CarControllerActivity.actionStart(getActivity(), sp.getInt("publishLongVehId", 0),
                            sp.getString("longOrderNo", ""),
                            sp.getInt("orderType", 0), sp.getInt("hourStatus", 0),
                            sp.getInt("isComeTakeCar", 0));
                } else {
                    Intent intent= new Intent(getActivity(),OrderDetailActivity.class);
                    intent.putExtra("orderNo", sp.getString("longOrderNo", ""));
                    intent.putExtra("flag", 1);
                    intent.putExtra("status", 1);
                    intent.putExtra("orderType", sp.getInt("orderType", 0));
                    startActivity(intent);
                }
                break;
            case R.id.tv_rent_time:
                alphaAnim(true);
                break;
            // Each rent-type item sets the code sent as rentType and shows its label. It then
            // hides the list, clears both selections through reset and reloads branches for that
            // type.
            case R.id.tv_1:
                mapSelector.setRentType("13");
                mTvRentTime.setText("日租");
                alphaAnim(false);
                reset();
                getMapData();
                break;
            case R.id.tv_2:
                mapSelector.setRentType("14");
                mTvRentTime.setText("月租");
                reset();
                alphaAnim(false);
                getMapData();
                break;
            case R.id.tv_3:
                mapSelector.setRentType("3");
                mTvRentTime.setText("季租");
                reset();
                alphaAnim(false);
                getMapData();
                break;
            case R.id.tv_4:
                mTvRentTime.setText("半年租");
                mapSelector.setRentType("4");
                reset();
                alphaAnim(false);
                getMapData();
                break;
            case R.id.tv_5:
                mTvRentTime.setText("年租");
                mapSelector.setRentType("5");
                reset();
                alphaAnim(false);
                getMapData();
                break;
            // Spins the refresh icon and reapplies the key-mode check, which either hides the
            // branch markers or reloads them.
            case R.id.rl_refresh:
                startRefreshAnimation();
                initCarKey();
                break;
            case R.id.bt_use_car:
                // With no user id, UseCarActivity opens straight away. With one, checkUserStatus
                // must pass on the server first.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    goToUseCar();
                } else {
                    checkUserStatus();
                }
                break;
            case R.id.ll_return_car:
                // The toast asking for a pickup first appears only when none is chosen and
                // pageIndex is 3. Otherwise FindBranchActivity opens with request code 103 and
                // branchType "2", and the same-shop box is cleared because a separate return
                // branch is being chosen.
                if (TextUtils.isEmpty(mTvTakeCar.getText().toString().trim()) && pageIndex == 3) {
                    ToastUtils.showToast(getActivity(), activity.getString(R.string.map_text_firsttake));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("vehBranchId", takeBranchId);
                    bundle.putString("branchLat", sp.getString("map_lat", ""));
                    bundle.putString("branchLng", sp.getString("map_lng", ""));
                    bundle.putString("branchType", "2");
                    bundle.putString("branchCityId", "");
                    bundle.putString("publishVehId", "");
                    mCbSame.setChecked(false);
                    startActivityForResult(FindBranchActivity.class, bundle, 103);
                }
                break;
            case R.id.ll_take_car:
                // The whole filter is passed along with the request. The chosen branch comes back
                // in onActivityResult under REQUEST_CODE_FIND_BRANCH_TAKE.
                Bundle bundle = new Bundle();
                bundle.putParcelable("mapSelector", mapSelector);
                bundle.putString("publishVehId", "");
                startActivityForResult(FindBranchActivity.class, bundle, Constant.REQUEST_CODE_FIND_BRANCH_TAKE);
                break;
            case R.id.sdv_map_location:
                // When no position is stored, the string "-1" is passed to doubleParse for both
                // coordinates.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StringUtils
                        .doubleParse(sp.getString("map_lat", "-1")),
                        StringUtils.doubleParse(sp.getString("map_lng", "-1"))), 11.0f));
                break;
            default:
                break;
        }
    }

    /**
     * Clears both selections and both names, then checks the same-shop box. If the box was
     * unchecked, its listener copies the pickup fields and skips the redraw, because the id is now
     * "-1". Texts are not cleared here; the next getMapData empties them, since the names are now
     * blank.
     */
    private void reset() {
        retBranchId = "-1";
        takeBranchId = "-1";
        mReturnBranchName = "";
        mTakeBranchName = "";
        mCbSame.setChecked(true);
        // retBranchId is "-1" at this point, so the injected return branch is removed from mapList
        // unless the server ids happen to include "-1".
        if (!mBranchIdList.contains(retBranchId)) {
            if (objRet != null) {
                mapList.remove(objRet);
                objRet = null;
            }
        }
    }

    /**
     * A return branch from a FindBranchActivity result that was not in the server list. getMapData
     * appends it again after each reload so its marker persists, and onMarkerClick refuses it as a
     * pickup while pageIndex is 3.
     */
    private MapData.DataBean objRet;

    /**
     * The loading indicator stays up until either callback. For example, status 2 with qianfei 0
     * and deposit 0.0 leads to goToUseCar. Status 2 with qianfei 0 and deposit 50.0 shows the
     * deposit dialog with getDepositTip instead. A nonzero qianfei, or any status other than 2,
     * only shows a toast.
     */
    private void checkUserStatus() {
        LoadingUtils.getInstance().showLoading(getActivity());
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.CHECK_USER_CAN_USE_CAR, request, new JsonCallback<UserStatus>
                (UserStatus.class) {
            @Override
            public void onSuccess(UserStatus userStatus, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                boolean canUseCar = false;
                // status 2: verified user
                if (userStatus.getStatus() == 2) {
                    // no outstanding arrears
                    if (userStatus.getQianfei() == 0) {
                        // Any positive deposit value blocks the direct path and hands the decision
                        // to the dialog's buttons.
                        if (userStatus.getDeposit() > 0.0) {
                            dialog9001(userStatus.getDepositTip());
                        } else {
                            canUseCar = true;
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.toast_arrears_text));
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.cl_text_verified));
                }
                if (canUseCar) {
                    goToUseCar();
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                ToastUtils.showToast(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Shows a two-button dialog with the given message. OK opens RechargePayActivity with tag
     * "WalletActivity". Both buttons call the no-argument stopLoading and dismiss the dialog.
     */
    private void dialog9001(String message) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The content is set on the dialog's window after show, replacing the default AlertDialog
        // layout with custom_dialog; the views are then found inside that layout.
        dialog.getWindow().setContentView(layout);
        TextView tvMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) layout.findViewById(R.id.dialog_ok);
        btnOk.setBackgroundResource(R.color.assist_color);
        tvMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "WalletActivity");
                startActivity(RechargePayActivity.class, bundle);
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

    /**
     * Bundles both selections, the filter, the pickup coordinates, the stored map position and
     * isNear for UseCarActivity. isVerified builds the same bundle with the same keys.
     */
    private void goToUseCar() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("takeCar", mTvTakeCar.getText().toString().trim());
        bundle1.putString("returnCar", mTvReturnCar.getText().toString().trim());
        bundle1.putString("branchId", takeBranchId);
        bundle1.putString("retBranchId", retBranchId);
        bundle1.putParcelable("mapSelector", mapSelector);
        bundle1.putString("clickLat", clickLat);
        bundle1.putString("clickLng", clickLng);
        bundle1.putString("branchLat", sp.getString("map_lat", ""));
        bundle1.putString("branchLng", sp.getString("map_lng", ""));
        bundle1.putInt("isNear", isNear);
        startActivity(UseCarActivity.class, bundle1);
    }

    /**
     * Rotation from 0 to 360 over 500 ms with one repeat gives two turns in 1000 ms. The end
     * listener then calls stopRefreshAnimation.
     */
    private void startRefreshAnimation() {
        mRlRefresh.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0, 360);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatCount(1);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stopRefreshAnimation();
            }
        });
        objectAnimator.start();
    }

    private void stopRefreshAnimation() {
        mIvRefresh.clearAnimation();
    }

    /**
     * Showing fades the list from alpha 0 to 0.8. Hiding fades it to 0 and sets it GONE only after
     * the fade ends, so taps can still reach it during the fade.
     */
    private void alphaAnim(boolean isShow) {
        if (isShow) {
            mLlRentTimeList.setAlpha(0.0f);
            mLlRentTimeList.setVisibility(View.VISIBLE);
            // setListener(null) drops a hide listener left on the view's shared animator by an
            // earlier fade-out. Otherwise that listener would set the list GONE when this fade-in
            // ends.
            mLlRentTimeList.animate().alpha(0.8f).setDuration(500).setListener(null);
        } else {
            mLlRentTimeList.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLlRentTimeList.setVisibility(View.GONE);
                }
            });
        }
    }

    private int isNear=0;

    /**
     * Asks USER_GET_STATUS for the user's state and treats 2.0 as verified, opening UseCarActivity
     * with the same bundle as goToUseCar. Other statuses and errors toast only while pageIndex is
     * 3.
     */
    private void isVerified() {
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.USER_GET_STATUS, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                try {
                    // The parsed body is cast straight to double. If the cast fails, the exception
                    // is caught and only printed, and nothing is shown.
                    double status = (double) o;
                    LogUtils.d("**************是否认证**************" + status);
                    if (status == 2.0) {
                        // 认证通过
                        Bundle bundle = new Bundle();
                        bundle.putString("takeCar", mTvTakeCar.getText().toString().trim());
                        bundle.putString("returnCar", mTvReturnCar.getText().toString().trim());
                        bundle.putString("branchId", takeBranchId);
                        bundle.putString("retBranchId", retBranchId);
                        bundle.putParcelable("mapSelector", mapSelector);
                        bundle.putString("clickLat", clickLat);
                        bundle.putString("clickLng", clickLng);
                        bundle.putString("branchLat", sp.getString("map_lat", ""));
                        bundle.putString("branchLng", sp.getString("map_lng", ""));
                        bundle.putInt("isNear", isNear);
                        startActivity(UseCarActivity.class, bundle);
                    } else {
                        if (pageIndex == 3) {
                            ToastUtils.showToast(getActivity(), activity.getString(R.string.map_text_realname));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (pageIndex == 3) {
                    ToastUtils.showToast(getActivity(), errorMsg);
                }
            }
        });
    }

    /**
     * Registers the fragment for marker taps and the map-loaded callback, and hides AMap's
     * built-in zoom, locate and scale controls. The fragment's own locate icon moves the camera
     * instead.
     */
    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initLocationStyle();
    }

    /**
     * Draws the user's position as an arrow icon centered on its point. The accuracy circle is
     * made invisible with a transparent stroke and fill and a width of 0.
     */
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_location_arrow));// 设置小蓝点的图标
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        // In AMap this type keeps locating and turns the arrow with the device's heading without
        // moving the camera to the user, so the camera set by mapAnim stays put.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Restores the text views from the saved names, then posts the current filter to GET_SHOPLIST.
     * The marker redraw happens in the response callback, not here.
     */
    public void getMapData() {


        // With a pickup name, mTvTakeCar shows it, and mTvReturnCar shows either the same name
        // when the box is checked or the return name, which may be empty. Without a pickup name,
        // both are cleared, even if a return name is saved.
        if (!TextUtils.isEmpty(mTakeBranchName)) {
            mTvTakeCar.setText(mTakeBranchName);
            if (mCbSame.isChecked()) {
                mTvReturnCar.setText(mTakeBranchName);
            } else {
                if (!TextUtils.isEmpty(mReturnBranchName)) {
                    mTvReturnCar.setText(mReturnBranchName);
                } else {
                    mTvReturnCar.setText("");
                }
            }
        }else {
            mTvTakeCar.setText("");
            mTvReturnCar.setText("");
        }

        GetMapBranchRequest mapBranchRequest = new GetMapBranchRequest(mapSelector.getRentType(),
                mapSelector.getPriceStart(), mapSelector.getPriceEnd(), mapSelector.getCenter(),
                mapSelector.getCity(), mapSelector.getGearBox(),
                mapSelector.getVehType(), "");
        mNetManager.getData(ServerApi.Api.GET_SHOPLIST, mapBranchRequest, new JsonCallback<MapData>
                (MapData.class) {
            @Override
            public void onSuccess(MapData result, Call call, Response response) {
                LogUtils.e("---MapLongFragment---地图数据：" + response.body().toString());
                if (result != null && result.getData() != null) {
                    // The response list replaces mapList, so branches added from earlier
                    // FindBranchActivity results are dropped, except objRet, which is appended
                    // below.
                    mapList = result.getData();
                    if (mapList.size() == 0 && pageIndex == 3) {
                        ToastUtils.showToast(getActivity(), getActivity().getString(R.string
                                .map_text_nodata));
                    }
                    // Filled before objRet is appended, so it holds server ids only; the drop
                    // checks in reset and onMarkerClick rely on that.
                    mBranchIdList.clear();
                    for (MapData.DataBean mapInfo : mapList) {
                        mBranchIdList.add(mapInfo.getBranchId());
                    }
                    // objRet is appended after the no-data toast check, so an empty server list
                    // still toasts even when objRet then makes one marker.
                    if (objRet != null) {
                        mapList.add(objRet);
                    }
                    // Before onMapLoaded, only the data is kept, and onMapLoaded draws it. Either
                    // arrival order therefore ends with the markers drawn once both have happened.
                    if (isLoadSuccess) {
                        addMarkersToMap(mapList, takeBranchId, retBranchId);
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (pageIndex == 3) {
                    ToastUtils.showToast(getActivity(), errorMsg);
                }
            }
        });
    }

    /**
     * Marks the map as ready and draws whatever mapList holds, which may still be empty if
     * getMapData has not answered yet.
     */
    @Override
    public void onMapLoaded() {
        isLoadSuccess = true;
        addMarkersToMap(mapList, takeBranchId, retBranchId);
    }


    /**
     * Redraws from scratch. It clears the map, destroys the tracked markers and restores
     * CommonUtils.setFenceList's content, then adds one marker per entry of markerList, with an
     * icon chosen by branch id.
     */
    private void addMarkersToMap(List<MapData.DataBean> markerList, String mTakeCarBranchId,
                                 String mReturnCarBranchId) {
        LogUtils.e("---MapLongFragment--addMarkersToMap---markerList" + markerList.size() + "--take:"
                + mTakeCarBranchId + "---return:" + mReturnCarBranchId);
        aMap.clear(true);
        for (Marker marker : mMarkerList) {
            marker.destroy();
        }
        mMarkerList.clear();
        // Called after the clear, so whatever it adds to aMap is not wiped by this redraw.
        CommonUtils.setFenceList(mNetManager, sp, aMap);

        for (MapData.DataBean mapInfo : markerList) {
            BitmapDescriptor descriptor;
            // The pickup check comes first. When both ids are equal, as with the same-shop box
            // checked, the branch gets the pickup icon rather than the return icon.
            if (mapInfo.getBranchId().equals(mTakeCarBranchId)) {
                descriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_pickup));
            } else if (mapInfo.getBranchId().equals(mReturnCarBranchId)) {
                descriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap
                        .ic_return));
            } else {
                descriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.ic_point));
            }
            // Double.valueOf throws on a null or non-numeric lat or lng. That stops the loop and
            // leaves the remaining branches undrawn.
            LatLng latLng = new LatLng(Double.valueOf(mapInfo.getLat()), Double.valueOf(mapInfo.getLng()));
            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng).icon(descriptor));
            // The bean is attached to the marker so onMarkerClick can read the branch back from
            // the tapped marker.
            marker.setObject(mapInfo);
            mMarkerList.add(marker);
        }
    }

    /**
     * Inflates a new map_marker layout for each call and sets the icon on its image view.
     * BitmapDescriptorFactory.fromView then renders that view into the marker bitmap.
     */
    private View getMarkerView(int icon) {
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        imageView.setImageResource(icon);
        return view;
    }

    /**
     * Closes the rent-type list if it is open. It refuses objRet as a pickup while pageIndex is 3;
     * otherwise it makes the tapped branch the pickup, checks the same-shop box and redraws.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mLlRentTimeList.getVisibility() == View.VISIBLE) {
            alphaAnim(false);
        }
        MapData.DataBean bean = (MapData.DataBean) marker.getObject();
        // The refusal applies only on page 3. On other pages, tapping the injected return branch
        // selects it as pickup like any other.
        if (objRet != null) {
            if (objRet.getBranchId().equals(bean.getBranchId()) && pageIndex == 3) {
                ToastUtils.showToast(getActivity(), activity.getString(R.string.map_text_denied));
                return true;
            }
        }
        // Same drop rule as reset: the injected return branch is removed once retBranchId is not
        // among the server ids.
        if (!mBranchIdList.contains(retBranchId)) {
            if (objRet != null) {
                mapList.remove(objRet);
                objRet = null;
            }
        }
        takeBranchId = bean.getBranchId();
        mTakeBranchName = bean.getBranchName();
        mTvTakeCar.setText(bean.getBranchName());
        // If the box was unchecked, its listener copies this pickup into the return fields and
        // redraws too, before the redraw just below.
        mCbSame.setChecked(true);
        addMarkersToMap(mapList, takeBranchId, retBranchId);
        clickLat = bean.getLat();
        clickLng = bean.getLng();
        // Returning true consumes the tap, so AMap skips its default marker handling.
        return true;

    }

    /**
     * Only fields change here. The text views and markers pick up the new names on the next
     * getMapData, and the new branches when addMarkersToMap next runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reads the extras. Both request codes expect branchId, branchLat,
        // branchLng and the KEY_FIND_BRANCH name.
        if (activity.RESULT_OK == resultCode) {
            String mBranchLat = data.getStringExtra("branchLat");
            String mBranchLng = data.getStringExtra("branchLng");
            if (requestCode == 103) {
                retBranchId = data.getStringExtra("branchId");
                mReturnBranchName = data.getStringExtra(Constant.KEY_FIND_BRANCH);

                // A return branch missing from the server list is wrapped in a DataBean with two
                // empty fields and kept as objRet, so later reloads keep its marker.
                if (!"-1".equals(retBranchId) && !mBranchIdList.contains(retBranchId)) {
                    objRet = new MapData.DataBean(retBranchId, mReturnBranchName, mBranchLat,
                            mBranchLng, "", "", mReturnBranchName);
                    mapList.add(objRet);
                }
            } else if (requestCode == Constant.REQUEST_CODE_FIND_BRANCH_TAKE) {
                takeBranchId = data.getStringExtra("branchId");
                mTakeBranchName = data.getStringExtra(Constant.KEY_FIND_BRANCH);
                clickLat = mBranchLat;
                clickLng = mBranchLng;
                // A pickup missing from the server list is appended too. It is not tracked as
                // objRet, so the next successful getMapData drops it.
                if (!mBranchIdList.contains(takeBranchId)) {
                    mapList.add(new MapData.DataBean(takeBranchId, mTakeBranchName, mBranchLat,
                            mBranchLng, "", "", mTakeBranchName));
                }
            }
        }else {
            // Any non-OK result clears the selection for that request code, and data is not read,
            // since it may be null.
            if (requestCode == 103) {
                retBranchId="-1";
                mReturnBranchName="";
            } else if (requestCode == Constant.REQUEST_CODE_FIND_BRANCH_TAKE) {
                takeBranchId="-1";
                mTakeBranchName="";
            }
        }
    }

    /**
     * 定位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent messageEvent) {
        // A "NewMainActivity_location_change" event carrying "1" updates the filter's city from
        // the stored area id, moves the camera and reapplies key mode. A refresh event reloads
        // only on page 3.
        switch (messageEvent.getTag()) {
            case "NewMainActivity_location_change":
                String locationChanged = (String) messageEvent.getT();
                if ("1".equals(locationChanged)) {
                    mapSelector.setCity(String.valueOf(sp.getInt(Constant.CITY_AREA_ID, -1)));
                    mapAnim();
                    initCarKey();
                }
                break;
            case "EVENT_BUS_MAP_REFRESH":
                if (pageIndex == 3) {
                    initCarKey();
                }
                break;
            case "page_index":
                // The payload is unboxed to int. Any page other than 3 resets the rent type to
                // "13" with its label and clears both selections, without reloading branches.
                pageIndex = (int) messageEvent.getT();
                if (pageIndex != 3) {
                    mapSelector.setRentType("13");
                    mTvRentTime.setText("日租");
                    reset();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A LONG_TO_KEY value of 1 switches to key mode: btn_to_car shows, the locate and rent-time
     * controls hide, and the branch markers are cleared. Any other value restores those controls
     * and reloads the branches.
     */
    private void initCarKey() {
        if (sp.getInt("LONG_TO_KEY",0) == 1) {
            mBtnToCar.setVisibility(View.VISIBLE);
            mLlCheckLocation.setVisibility(View.GONE);
            mLlRentTime.setVisibility(View.GONE);

            // Clearing leaves the map without branch markers; the setFenceList call afterwards
            // re-adds its own content.
            aMap.clear(true);
            for (Marker marker : mMarkerList) {
                marker.remove();

            }
            mMarkerList.clear();
            CommonUtils.setFenceList(mNetManager, sp, aMap);
        } else {
            mBtnToCar.setVisibility(View.GONE);
            mLlCheckLocation.setVisibility(View.VISIBLE);
            mLlRentTime.setVisibility(View.VISIBLE);
            getMapData();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mLlRentTimeList.getVisibility() == View.VISIBLE) {
            alphaAnim(false);
        }
    }

    /**
     * The AMap map view needs the host's lifecycle calls. onCreate is forwarded here with the
     * saved state, and onResume, onPause, onDestroy and onSaveInstanceState below do the same.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapView.onCreate(savedInstanceState);
        LogUtils.d("---MapLongFragment------onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        LogUtils.d("---MapLongFragment------onDestroy");
        // Pairs with the register in initView, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
        LogUtils.d("---MapLongFragment------onDestroy");
    }
}
