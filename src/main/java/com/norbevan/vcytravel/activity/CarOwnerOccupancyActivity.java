/*
 * Shows the car owner's vehicles in a pull-to-refresh list, with totals for vehicle count, order
 * count, income and divided sum. It also lets the owner add a car, put a car online or offline,
 * and open or close its doors. getData reloads everything on each onResume, on a top pull, and
 * after every successful vehicle command. Commands arrive on the main thread as EventBus
 * MessageEvents tagged "event_bus_control_my_car", each carrying a row's DataBean and its click
 * position. The activity registers with the bus in initView and unregisters in onDestroy. Adding a
 * car first needs location, storage and camera permissions through EasyPermissions.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.CarOwnerListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CarOwnerListRequest;
import com.norbevan.vcytravel.net.request.CarOwnerOpenDoorRequest;
import com.norbevan.vcytravel.net.request.CarOwnerRequest;
import com.norbevan.vcytravel.net.result.CarOwnerListBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述:车主车辆占有
 */

public class CarOwnerOccupancyActivity extends BaseActivity {

    /**
     * These fields are package-private so the ViewBinder can assign them directly.
     */
    @BindView(R.id.refresh_layout2)
    SwipyRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_btn_add_car1)
    LinearLayout mLayoutBtnAddCar1;
    @BindView(R.id.ll_owner_car)
    LinearLayout mLlOwnerCar;
    @BindView(R.id.tv_car_num)
    TextView mTvCarNum;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_car_income)
    TextView mTvCarIncome;
    @BindView(R.id.image_no_car)
    ImageView mImageNoCar;
    @BindView(R.id.list_view_owner_car)
    ScrollListView mListViewOwnerCar;
    @BindView(R.id.tv_car_divide)
    TextView mTextDivide;

    /**
     * Built once in initData around mCarOwnerList. It reads that same list instance, so
     * notifyDataSetChanged after an in-place change is enough to redraw.
     */
    private CarOwnerListAdapter mCarOwnerListAdapter;
    /**
     * Never reassigned, only cleared and refilled. A new list object would leave the adapter
     * showing the old one.
     */
    private List<CarOwnerListBean.DataBean> mCarOwnerList = new ArrayList<>();

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind; otherwise the required-view lookups have
        // nothing to find.
        setContentView(R.layout.activity_car_owner_occupancy);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.my_car));
        // 注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The null check keeps a single adapter if initData runs again.
        if (mCarOwnerListAdapter == null)
            mCarOwnerListAdapter = new CarOwnerListAdapter(this, mCarOwnerList);
        mListViewOwnerCar.setAdapter(mCarOwnerListAdapter);
        initListener();

        // 设置刷新
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));
        mRefreshLayout.setDistanceToTriggerSync(50);
        SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads. Other directions are not handled here.
                switch (direction) {
                    case TOP:
                        getData();
                        break;
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(refreshListener);

        // item监听
        mListViewOwnerCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mCarOwnerList directly, the same list the adapter
                // draws from.
                CarOwnerListBean.DataBean dataBean = mCarOwnerList.get(position);
                // Any other vehicle status ignores the tap. A matching row sends its vehId to
                // VehicleOrderActivity.
                if (dataBean.getVehStatus() == 3 || dataBean.getVehStatus() == 4 || dataBean.getVehStatus() == 5) {// 在租状态,出租状态可以点击查看订单信息
                    Bundle bundle = new Bundle();
                    bundle.putInt("vehId", dataBean.getVehId());
                    startActivity(VehicleOrderActivity.class, bundle);
                }
            }
        });
    }

    private void initListener() {
        // 添加车辆
        mLayoutBtnAddCar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFilePermission();
            }
        });
    }

    /**
     * 检查文件权限
     */
    private void checkFilePermission() {
        // All four permissions are checked and requested together under request code 0.
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // If even one permission is missing, all four are requested. The answer arrives in
        // onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 0, perms);
        } else {
            // 权限已授权
            startActivity(AddCarWebActivity.class);
        }
    }

    /**
     * The request code is not checked; the add-car screen opens only once all four permissions
     * are held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // With a partial grant, for example camera only, this check fails and nothing opens.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA))
            startActivity(AddCarWebActivity.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The location-permission text is shown whichever permissions were refused.
        String msg = getString(R.string.permission_location);
        deniedDialog(perms, msg);
    }

    /**
     * 权限拒绝继续请求
     *
     * @param perms
     */
    public void deniedDialog(List<String> perms, String msg) {
        // For permanently denied permissions, a dialog offers the app settings screen, and
        // cancelling it closes this activity. A denial that can still be asked again closes the
        // activity at once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, msg)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityManagerUtils.getInstance().killActivity(CarOwnerOccupancyActivity.this);
                        }
                    })
                    .build()
                    .show();
        } else {
            ActivityManagerUtils.getInstance().killActivity(this);
        }
    }

    /**
     * 获取车辆占用list
     */
    private void getData() {
        // The request carries the static user id and token from ServerApi.
        CarOwnerListRequest carOwnerListRequest = new CarOwnerListRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.OWNER_VEHICLE_LIST, carOwnerListRequest, new JsonCallback<CarOwnerListBean>(CarOwnerListBean.class) {
            @Override
            public void onSuccess(CarOwnerListBean result, Call call, Response response) {
                // Stops the loading dialog that controlCar may have shown. A vehicle command
                // leaves that dialog up until this reload answers.
                LoadingUtils.getInstance().stopLoading();
                // On a null result or null list, the summary block is hidden. The rows already in
                // mCarOwnerList are left as they were.
                if (result == null || result.getVehicleList() == null) {
                    mLlOwnerCar.setVisibility(View.GONE);
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                mLlOwnerCar.setVisibility(View.VISIBLE);
                mCarOwnerList.clear();
                mCarOwnerList.addAll(result.getVehicleList());
                // An empty list shows the no-car image while the totals are still filled in. For
                // example, a vehicle list of size 0 with count 0 shows the image and "0".
                mImageNoCar.setVisibility(mCarOwnerList.size() == 0 ? View.VISIBLE : View.GONE);
                mTvCarNum.setText(String.valueOf(result.getVehicleCount()));
                mTvOrderNum.setText(String.valueOf(result.getOrderCountSum()));
                mTvCarIncome.setText(result.getCostSum());
                mCarOwnerListAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
                mTextDivide.setText(result.getDividedSum());
            }

            @Override
            public void onErrors(String code, String message) {
                // On error the previous list and totals stay on screen; only the dialog and the
                // spinner are stopped.
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(CarOwnerOccupancyActivity.this, message);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible, including the first start and returns
        // from other screens.
        getData();
    }

    /**
     * Runs on the main thread, so the views and the loading dialog can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlCar(MessageEvent messageEvent) {
        // Events with any other tag are ignored.
        switch (messageEvent.getTag()) {
            case "event_bus_control_my_car":
                // The dialog shown here is stopped either by getData's callbacks after a
                // successful command or by the command's own onErrors.
                LoadingUtils.getInstance().showLoading(CarOwnerOccupancyActivity.this);
                CarOwnerListBean.DataBean dataBean = (CarOwnerListBean.DataBean) messageEvent.getT();
                // Positions 0 and 1 send the same request. CarOwnerRequest carries only the user
                // id, token, vehicle id and serial, with no direction. Positions 2 and 3 map to
                // opening and closing the doors.
                switch (dataBean.getClickPosition()) {
                    case 0: //上线
                        OfflineOnLine(dataBean);
                        break;
                    case 1: //下线
                        OfflineOnLine(dataBean);

                        break;
                    case 2: //开门
                        openDoor(true, dataBean);
                        break;
                    case 3: //关门
                        openDoor(false, dataBean);
                        break;
                }
                break;
        }
    }

    /**
     * 车辆开门或者关门
     */
    private void openDoor(boolean isOpen, CarOwnerListBean.DataBean dataBean) {
        // The door action is coded as 1 for open and 2 for close; for example, click position 3
        // sends 2.
        CarOwnerOpenDoorRequest openDoorRequest = new CarOwnerOpenDoorRequest(ServerApi.USER_ID, ServerApi.TOKEN, dataBean.getVehSn(), isOpen ? 1 : 2);
        mNetManager.getData(ServerApi.Api.OWNER_VEH_OPEN_CLOSE_DOOR_URL, openDoorRequest, new JsonCallback<CarOwnerListBean>(CarOwnerListBean.class) {
            @Override
            public void onSuccess(CarOwnerListBean result, Call call, Response response) {
                // Shows the callback's message, then reloads. The reload's callback is what stops
                // the loading dialog.
                ToastUtils.showToast(CarOwnerOccupancyActivity.this, getMessage());
                getData();
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(CarOwnerOccupancyActivity.this, message);
                // On failure nothing is reloaded, so the dialog is stopped here instead.
                LoadingUtils.getInstance().stopLoading();
            }
        });
    }

    /**
     * 车辆上线或者下线接口
     *
     * @param dataBean
     */
    private void OfflineOnLine(CarOwnerListBean.DataBean dataBean) {
        // Identifies the vehicle by both its id and its serial.
        CarOwnerRequest carOwnerRequest = new CarOwnerRequest(ServerApi.USER_ID, ServerApi.TOKEN, dataBean.getVehId(), dataBean.getVehSn());
        mNetManager.getData(ServerApi.Api.OWNER_VEH_OFFLINE_ONLINE_URL, carOwnerRequest, new JsonCallback<CarOwnerListBean>(CarOwnerListBean.class) {
            @Override
            public void onSuccess(CarOwnerListBean result, Call call, Response response) {
                // As with the door command, success relies on getData to stop the dialog.
                ToastUtils.showToast(CarOwnerOccupancyActivity.this, getMessage());
                getData();
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(CarOwnerOccupancyActivity.this, message);
                LoadingUtils.getInstance().stopLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Matches the register call in initView. Without it, the bus would keep delivering events
        // to a destroyed activity.
        super.onDestroy();
        // 取消订阅
        EventBus.getDefault().unregister(this);
    }
}
