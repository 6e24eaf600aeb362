/*
 * Drives the confirm-return screen of a rental order: it reads order details from the launching
 * intent, prefills a remark with the last known address, and on the return tap runs a chain of
 * server calls. The return-area check first decides whether to send a return command directly, ask
 * the user to accept an extra fee, or refuse. A successful command then calls the hourly ("A") or
 * long-rent ("B") return endpoint, which leads to the payment page or the long-order detail page.
 * A command that does not succeed falls back to fetching the car's device data and
 * reverse-geocoding its coordinates into the address label. The return button is disabled while
 * the chain runs and is re-enabled by the error, refusal and fallback paths.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.AMapUtil;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi.Api;
import com.norbevan.vcytravel.net.request.CheckInReturnAreaRequest;
import com.norbevan.vcytravel.net.request.GetCarDeviceRequest;
import com.norbevan.vcytravel.net.request.ReturnCarRequest;
import com.norbevan.vcytravel.net.request.SendCommandRequest;
import com.norbevan.vcytravel.net.result.CarDeviceInfo;
import com.norbevan.vcytravel.net.result.CheckInReturnAreaBean;
import com.norbevan.vcytravel.net.result.LongOrderPayStatusBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.SendCommandResult;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import static com.norbevan.vcytravel.net.api.ServerApi.TOKEN;
import static com.norbevan.vcytravel.net.api.ServerApi.TRACKID;
import static com.norbevan.vcytravel.net.api.ServerApi.USER_ID;

public class ConfirmReturnCarActivityBack extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Filled by ButterKnife.bind in initView through the generated binder, and set back to null
     * when that binder is unbound.
     */
    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    EditText etRemind;
    Button tvReturn;
    private String snId;
    private String orderNo;
    private String snPassword;
    private String str_remind;

    private int orderType;
    private int isComeTakeCar;
    private int orderStatus;
    private int publishVehicleId;
    private String endLat = "";
    private String endLng = "";
    /**
     * -1 means the extra was absent; the return methods then send an empty string as the in-area
     * value.
     */
    private int mIsInArea;
    private GeocodeSearch geocodeSearch;
    private String latitude;
    private String longitude;
    private Timer timer;
    /**
     * Stays true until the first device response, success or error; only the getDevice call made
     * while it is true shows and stops a loading indicator.
     */
    private boolean isFirstLoad = true;
    private Handler handler;
    private LatLng carLatLng;
    private TextView tv_textaddress;
    private LinearLayout ll_image_back;
    private boolean mIsReturnCar = false;
    /**
     * initData overwrites this default with the use_type extra, and that value chooses both the
     * request type and the return flow taken in sendCommand.
     */
    private String mUseCarType="A";//A小时B长租

    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_returncar);
        // bind must run after setContentView and before tvReturn or etRemind are touched, since it
        // assigns those fields from the inflated layout.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.confirm_return));
        tvReturn.setOnClickListener(this);
        // tv_textaddress is only written by the reverse-geocode callback.
        tv_textaddress = (TextView) findViewById(R.id.tv_textaddress);
        // Looked up again by the same id that ButterKnife bound to llImageBack, so both fields
        // refer to one view, and its taps reach onClick.
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        ll_image_back.setOnClickListener(this);
        ll_image_back.setOnClickListener(this);
        CommonUtils.LimitExpression(etRemind, this);
    }


    @Override
    protected void initData() {
        // All order identifiers come from the launching intent; missing strings stay null and are
        // passed on unchanged in the later requests.
        snId = getIntent().getStringExtra("snId");
        orderNo = getIntent().getStringExtra("orderNo");
        snPassword = getIntent().getStringExtra("snPassword");
        orderType = getIntent().getIntExtra("orderType", -1);
        isComeTakeCar = getIntent().getIntExtra("isComeTakeCar", -1);
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        publishVehicleId = getIntent().getIntExtra("publishVehicleId", -1);
        mIsInArea = getIntent().getIntExtra("mIsInArea", -1);
        mUseCarType = getIntent().getStringExtra("use_type");
        // false means the remark is overwritten unconditionally with the last known address when
        // the screen first loads.
        fillRemarkWithLastAddress(false);
    }


    /**
     * 响应逆地理编码
     */
    private void getAddressByLatlng(LatLng latLng) {
        // Starts an asynchronous reverse geocode with a new search object that has this activity
        // as its listener; the answer arrives later in onRegeocodeSearched, not as a return value.
        LatLonPoint latlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        geocodeSearch = new GeocodeSearch(ConfirmReturnCarActivityBack.this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // 500 is the search radius in metres around the point, and GeocodeSearch.AMAP declares the
        // point to be in AMap's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Any non-success code or missing piece of the result ends silently, so the label keeps
        // whatever text it had.
        if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null) {
            return;
        }
        // substring(0) yields the whole formatted address string.
        String street = regeocodeResult.getRegeocodeAddress().getFormatAddress().substring(0);
        tv_textaddress.setText(street);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm");
                // Disabled here to block repeat taps while the request chain runs; the refusal
                // dialog, fee dialog, error and device-fallback paths make it clickable again.
                tvReturn.setClickable(false);
                fillRemarkWithLastAddress(true);
                // fillRemarkWithLastAddress runs synchronously first, so an empty remark read later in
                // the return request already holds the current address.
                checkInReturnArea();
                break;
            case R.id.ll_image_back:
                // Back closes only this screen through ActivityManagerUtils.
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            default:
                break;
        }
    }

    private void fillRemarkWithLastAddress(boolean isOnClick) {
        // On load the remark field gets the address; on a return tap it is only filled when empty,
        // so text typed by the user is kept.
        if (isOnClick && !TextUtils.isEmpty(etRemind.getText().toString().trim())) {
            return;
        }
        // Uses the address of the location last stored by AMapUtil; when that address is null or
        // empty the placeholder 还车区域 is written instead, so the remark is not empty after this
        // call.
        String formatAddress = AMapUtil.getLastLocation(this).getAddress();
        etRemind.setText(TextUtils.isEmpty(formatAddress) ? "还车区域" : formatAddress);
    }

    /**
     * 点击还车验证还车区域
     ***/
    private void checkInReturnArea() {
        // The indicator shown here is stopped in both callbacks; on success it is stopped before
        // any branch, so sendCommand shows its own.
        LoadingUtils.getInstance().showLoading(this);
        CheckInReturnAreaRequest checkInReturnAreaRequest = new CheckInReturnAreaRequest(snId, orderNo, USER_ID, TOKEN,mUseCarType);
        mNetManager.getData(Api.IS_IN_RETURN_AREA, checkInReturnAreaRequest, new JsonCallback<CheckInReturnAreaBean>(CheckInReturnAreaBean.class) {
            @Override
            public void onSuccess(CheckInReturnAreaBean data, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivityBack.this);
                // A null body returns at once, leaving the return button unclickable.
                if (data == null)
                    return;
                int allowOutReturn = data.getAllowOutReturn();
                // getIsHave 1 means the car is inside a return point and the plain RETURN_CAR
                // command goes out; otherwise getAllowOutReturn decides: 0 refuses, 1 allows an
                // out-of-area return, and any other value makes no further call.
                if (data.getIsHave() == 1) {
                    //在还车点内
                    sendCommand("RETURN_CAR");
                } else {
                    switch (allowOutReturn) {
                        case 0:
                            //禁止还车点
                            showNotAllowReturnDialog();
                            tvReturn.setClickable(true);
                            return;
                        case 1:
                            //非还车点
                            String addedPay = data.getAddedPay();
                            String payPrompt = data.getPayPrompt();
                            // A missing or zero fee counts as free: addedPay "0.00" sends
                            // RETURN_CAR_NEW at once, while "15.00" shows payPrompt and waits for
                            // the user to accept. Only the exact spellings "0", "0.0" and "0.00"
                            // count as zero.
                            if (addedPay == null || TextUtils.isEmpty(addedPay) || addedPay.equals("0.0") || addedPay.equals("0.00") || addedPay.equals("0")) {
                                sendCommand("RETURN_CAR_NEW");
                            } else {
                                showNotInReturnAreaDialog(payPrompt);
                                tvReturn.setClickable(true);
                            }
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // Re-enables the button so the user can retry, and shows the server's error text
                // as a toast.
                tvReturn.setClickable(true);
                ToastUtils.showToast(ConfirmReturnCarActivityBack.this, errorMsg);
                LoadingUtils.getInstance().stopLoading();
            }
        });
    }

    /**
     * 禁止还车提示dialog；
     */
    private void showNotAllowReturnDialog() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_dialog_cant_return, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();//创建一个Dialog
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite a view set earlier.
        dialog.show(); //显示Dialog
        dialog.getWindow().setContentView(root);
        ImageView ivTitle = root.findViewById(R.id.iv_title);
        Button btn_ok = (Button) root.findViewById(R.id.dialog_ok);
        Button btn_cancel = (Button) root.findViewById(R.id.dialog_cancel);
        TextView tv_message = (TextView) root.findViewById(R.id.tv_dialog_message);
        tv_message.setText(getResources().getString(R.string.notallowreturn));
        ivTitle.setImageResource(R.mipmap.w_carcity);
        // OK only closes the dialog and stops any loading indicator; the caller has already
        // re-enabled the return button.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoadingUtils.getInstance().stopLoading();
            }
        });

    }

    /**
     * 非还车点，收费提示dialog；
     *
     * @param payPrompt 收费提示文字
     */
    private void showNotInReturnAreaDialog(String payPrompt) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_dialog_return_car, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();//创建一个Dialog
        dialog.show(); //显示Dialog
        dialog.getWindow().setContentView(root);
        ImageView ivTitle = root.findViewById(R.id.iv_title);
        Button btn_ok = (Button) root.findViewById(R.id.dialog_ok);
        Button btn_cancel = (Button) root.findViewById(R.id.dialog_cancel);
        TextView tv_message = (TextView) root.findViewById(R.id.tv_dialog_message);
        // payPrompt is the server's fee text, shown as it arrives.
        tv_message.setText(payPrompt);
        ivTitle.setImageResource(R.mipmap.w_carcity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Cancel only closes the dialog; checkInReturnArea has already re-enabled the return
        // button, so the user may tap again.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting the fee sends the out-of-area command, the same one used when the fee
                // is zero.
                dialog.dismiss();
                sendCommand("RETURN_CAR_NEW");
            }
        });
    }

    /**
     * 发送车辆指令，还车指令成功后按用车类型走还车流程
     */
    private void sendCommand(final String commandname) {
        // This indicator is stopped by the error and message callbacks, or later by the return
        // method or getDevice that a success leads to.
        LoadingUtils.getInstance().showLoading(this);
        // commandname is RETURN_CAR inside a return point and RETURN_CAR_NEW outside one; the
        // trailing 0 and TRACKID are passed through unchanged.
        SendCommandRequest sendCommandRequest = new SendCommandRequest(USER_ID, snId, snPassword, commandname, orderNo, 0, TRACKID, mUseCarType);
        mNetManager.getData(Api.SEND_COMMAND, sendCommandRequest, new JsonCallback<SendCommandResult>(SendCommandResult.class) {
            @Override
            public void onSuccess(SendCommandResult data, Call call, Response response) {
                // Result "1" means the command was accepted; both command names then lead to the
                // same return call chosen by use type, and a use type other than "A" or "B" makes
                // no further call. Any other result fetches the car's device data instead.
                if ("1".equals(data.getResult())) {
                    switch (commandname) {
                        case "RETURN_CAR_NEW":
                        case "RETURN_CAR":
                            switch (mUseCarType) {
                                case "A":
                                    HourRentReturn();
                                    break;
                                case "B":
                                    //调取成功走长租还车流程
                                    LongRentReturn();
                                    break;
                            }
                            break;
                    }
                } else {
                    //指令未成功，查询车辆信息
                    getDevice();
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                LoadingUtils.getInstance().stopLoading();
                // On a request error the car's position is still fetched, so the address label
                // shows where the car is.
                getDevice();
                tvReturn.setClickable(true);
                Intent intent = new Intent();
                // Builds an explicit intent naming this activity class and asks the package
                // manager to resolve it; the error dialog is shown only if that resolution
                // succeeds.
                intent.setClassName(ConfirmReturnCarActivityBack.this.getPackageName(), ConfirmReturnCarActivityBack.this.getClass().getName());
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmReturnCarActivityBack.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", null);
                builder.setMessage(errorMsg);
                builder.show();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                LoadingUtils.getInstance().stopLoading();
                // Code "0" is treated as no error; any other code shows its message in a dialog.
                if (!code.equals("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmReturnCarActivityBack.this);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", null);
                    builder.setMessage(message);
                    builder.show();
                }
            }
        });
    }

    /**
     * 长租还车
     */
    private void LongRentReturn() {
        // The remark sent is the trimmed field text, which the tap handler filled with the last
        // address if it was empty.
        str_remind = etRemind.getText().toString().trim();
        // mIsInArea 1 becomes "1"; the -1 default becomes an empty string.
        String isInArea = (mIsInArea != -1) ? ("" + mIsInArea) : "";
        str_remind = (str_remind != null) ? str_remind : "";
        ReturnCarRequest returnCarRequest = new ReturnCarRequest(USER_ID, TOKEN, orderNo, isInArea, str_remind, TRACKID, endLat, endLng);
        Api returnCarTxt = Api.LONG_RETURN_CAR;
        mNetManager.getData(returnCarTxt, returnCarRequest, new JsonCallback<LongOrderPayStatusBean>(LongOrderPayStatusBean.class) {
            @Override
            public void onSuccess(LongOrderPayStatusBean data, Call call, Response response) {
                // Posted outside the try, so subscribers hear of the return even if the navigation
                // below throws.
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // Status 4 opens the long-order detail page; any other status opens the
                    // payment page with castType 1 and closes the car-control and order pages
                    // behind it.
                    if (data.getStatus() == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        startActivity(LongOrderDetailActivity.class, bundle);
                        ActivityManagerUtils.getInstance().killActivity(ConfirmReturnCarActivityBack.class);
                        ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.class);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        bundle.putInt("castType", 1);
                        bundle.putString("use_type", mUseCarType);
                        startActivity(NewRechargePayActivity.class, bundle);
                        ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(ConfirmReturnCarActivityBack.this);
                        ActivityManagerUtils.getInstance().killActivity(CarControllerActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.class);
                        LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivityBack.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                tvReturn.setClickable(true);
                LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivityBack.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmReturnCarActivityBack.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                builder.setMessage(errorMsg);
                builder.show();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                LoadingUtils.getInstance().stopLoading();
                // Here code "0" is shown as a toast, while sendCommand shows a dialog only for
                // non-zero codes.
                if ("0".equals(code)) {
                    ToastUtils.showToast(ConfirmReturnCarActivityBack.this, message);
                }
            }
        });
    }


    /**
     * 小时租还车
     */
    private void HourRentReturn() {
        str_remind = etRemind.getText().toString().trim();
        String isInArea = (mIsInArea != -1) ? ("" + mIsInArea) : "";
        str_remind = (str_remind != null) ? str_remind : "";
        ReturnCarRequest returnCarRequest = new ReturnCarRequest(USER_ID, TOKEN, orderNo, isInArea, str_remind, TRACKID, endLat, endLng);
        Api returnCarTxt = Api.RETURN_CAR;
        switch (orderType) {
            case 0:
                returnCarTxt = Api.RETURN_CAR;
                break;
            case 1:
                returnCarTxt = Api.RETURN_CAR;
                break;
            case 2:
                returnCarTxt = Api.RETURN_CAR;
                break;
        }
        // The body is parsed as a plain Object, since only its numeric value is read.
        mNetManager.getData(returnCarTxt, returnCarRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // If the body is not a boxed Double the cast throws; the catch then prints the
                    // stack trace and none of the navigation below runs.
                    double payMoney = (double) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putInt("castType", 1);
                    bundle.putString("use_type", mUseCarType);
                    // The hourly flow always goes to the payment page with castType 1, whatever
                    // amount was returned.
                    startActivity(NewRechargePayActivity.class, bundle);
                    ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(ConfirmReturnCarActivityBack.this);
                    ActivityManagerUtils.getInstance().killActivity(CarControllerActivity.class);
                    LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivityBack.this);
                    ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                tvReturn.setClickable(true);
                LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivityBack.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmReturnCarActivityBack.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                builder.setMessage(errorMsg);
                builder.show();

            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                LoadingUtils.getInstance().stopLoading();
                if ("0".equals(code)) {
                    ToastUtils.showToast(ConfirmReturnCarActivityBack.this, message);
                }
            }


        });
    }

    /**
     * Schedules one message with what 200 on the handler ten seconds later; when timer is null
     * nothing is scheduled.
     */
    private void initTimer() {
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 200;
                    handler.sendMessage(message);
                }
            }, 1000 * 10);//延迟10秒执行Task
        }
    }


    private void getDevice() {
        // Only the first call made while isFirstLoad is true shows a loading indicator; later
        // calls fetch without one.
        if (isFirstLoad) {
            LoadingUtils.getInstance().showLoading(this);
        }
        initTimer();
        // publishVehicleId is sent as text, "-1" when the extra was absent.
        GetCarDeviceRequest getDevice = new GetCarDeviceRequest(USER_ID, TOKEN, orderNo, String.valueOf(publishVehicleId));
        mNetManager.getData(Api.GET_DEVICE, getDevice, new JsonCallback<CarDeviceInfo>(CarDeviceInfo.class) {
            @Override
            public void onSuccess(CarDeviceInfo data, Call call, Response response) {
                tvReturn.setClickable(true);
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                isFirstLoad = false;
                data.getHavaLanya();
                //根据车辆坐标解析地址
                carLatLng = new LatLng(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude()));
                // The resulting street name reaches tv_textaddress through onRegeocodeSearched.
                getAddressByLatlng(carLatLng);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // Both outcomes re-enable the button and clear isFirstLoad, so a failed first
                // fetch also stops the indicator shown for it.
                tvReturn.setClickable(true);
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                isFirstLoad = false;
                ToastUtils.showToast(ConfirmReturnCarActivityBack.this, errorMsg);
            }
        });
    }

}
