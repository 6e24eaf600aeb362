/*
 * Runs the car-return screen: the user adds three photos of the car and a remark, and the return
 * button starts a chain of network steps. First the server checks whether the car is in a return
 * area. Then come an optional photo upload, a RETURN_CAR or RETURN_CAR_NEW command to the car's
 * device, and the return request itself. Intent extras read in initData pick the order and the use
 * type: "A" (short rent) needs all three photos uploaded first, while "B" (long rent) skips
 * photos. Each step starts the next one from its success callback, and the failure paths make
 * tvReturn clickable again. Photos go from the camera to onActivityResult, then to compressPic,
 * which stores them in file1..file3 for the upload.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.AMapUtil;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.FilePathUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.GsonUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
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
import com.norbevan.vcytravel.utils.SignUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 确认还车
 */
public class ConfirmReturnCarActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * These annotated views are filled by ButterKnife.bind in initView, so they are null before
     * that call and must not be touched earlier.
     */
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;

    @BindView(R.id.et_remind)
    EditText etRemind;
    @BindView(R.id.tv_return)
    Button tvReturn;

    /**
     * Built from the latitude and longitude strings that getDevice receives, and used only to ask
     * for a reverse-geocoded address.
     */
    private LatLng carLatLng;
    /**
     * Trimmed remark text, read again from etRemind at the moment a return request is built.
     */
    private String str_remind;
    /**
     * Taken from the intent, with -1 when the extra is absent. HourRentReturn switches on it, but
     * every branch picks the same endpoint.
     */
    private int orderType;
    private int isComeTakeCar;
    /**
     * Order and device identifiers from the intent. snId and snPassword go to the area check and
     * the device command, and orderNo goes to every request.
     */
    private String snId, orderNo, snPassword;
    private int orderStatus;
    private TextView tv_textaddress;
    /**
     * A new GeocodeSearch is created on each lookup, and this field keeps the latest one with this
     * activity as its listener.
     */
    private GeocodeSearch geocodeSearch;

    private int publishVehicleId;
    private Timer timer;
    /**
     * Passed from the previous screen. The -1 default is sent as an empty string in the return
     * requests.
     */
    private int mIsInArea;
    private LinearLayout ll_image_back;
    /**
     * Request code for the pending camera launch, set in popupPhotoSourceWindow before the permission
     * check.
     */
    private int requestCode;
    /**
     * File name, relative to the external storage root, that the next camera capture writes to. It
     * is set in popupPhotoSourceWindow just before the camera may open.
     */
    private String imgPath = "";
    /**
     * Content type given to each photo part of the multipart upload.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Dedicated client with 100-second connect, write and read timeouts, created in initView and
     * used only for the photo upload.
     */
    private OkHttpClient client;
    private RequestBody requestBody;
    private Request request;
    /**
     * Compressed photos, one per slot, filled by compressPic. The short-rent return goes ahead
     * only when all three are non-null.
     */
    private File file1, file2, file3;
    @BindView(R.id.malfunction_pic1)
    SimpleDraweeView malfunctionPic1;
    @BindView(R.id.malfunction_pic2)
    SimpleDraweeView malfunctionPic2;
    @BindView(R.id.malfunction_pic3)
    SimpleDraweeView malfunctionPic3;
    @BindView(R.id.idcard_masking)
    View idcardMasking1;
    @BindView(R.id.idcard_masking2)
    View idcardMasking2;
    @BindView(R.id.idcard_masking3)
    View idcardMasking3;
    @BindView(R.id.idcard_remainer)
    TextView idcardRemainer1;
    @BindView(R.id.idcard_remainer2)
    TextView idcardRemainer2;
    @BindView(R.id.idcard_remainer3)
    TextView idcardRemainer3;
    @BindView(R.id.tv_picnum)
    TextView tvPicnum;
    /**
     * Rebuilt from file1..file3 at the start of each upload, so photos from an earlier attempt do
     * not pile up.
     */
    List<File> fileList = new ArrayList<>();
    /**
     * Lets a delayed loading indicator be cancelled: an upload result that comes back within one
     * second clears it, so the indicator never appears.
     */
    private boolean isShowLoading = true;

    private String vehNo;
    /**
     * "A" means short rent and "B" means long rent. initData overwrites this default with the
     * use_type extra, so the launching intent must supply that extra or the equals call there
     * throws on null.
     */
    private String mUseCarType = "A";
    @BindView(R.id.ll_upload)
    LinearLayout ll_upload;
    @BindView(R.id.ll_return_note)
    LinearLayout ll_return_note;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_confirm_returncar);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.confirm_return));
        tvReturn.setOnClickListener(this);
        // tv_textaddress is not a bound field, so it is looked up by hand. The address callbacks
        // write to it.
        tv_textaddress = (TextView) findViewById(R.id.tv_textaddress);
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        ll_image_back.setOnClickListener(this);
        ll_image_back.setOnClickListener(this);
        // Applies CommonUtils.LimitExpression to the remark box before the user can type in it.
        CommonUtils.LimitExpression(etRemind, this);
        // The long timeouts give multipart uploads of three photos time to finish on slow
        // networks.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS).writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS);
        client = builder.build();
        initListener();
    }

    private void initListener() {
        malfunctionPic1.setOnClickListener(this);
        malfunctionPic2.setOnClickListener(this);
        malfunctionPic3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Every extra is read once here. Integer extras fall back to -1 and string extras to null
        // when absent.
        snId = getIntent().getStringExtra("snId");
        orderNo = getIntent().getStringExtra("orderNo");
        snPassword = getIntent().getStringExtra("snPassword");
        orderType = getIntent().getIntExtra("orderType", -1);
        isComeTakeCar = getIntent().getIntExtra("isComeTakeCar", -1);
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        publishVehicleId = getIntent().getIntExtra("publishVehicleId", -1);
        mIsInArea = getIntent().getIntExtra("mIsInArea", -1);
        mUseCarType = getIntent().getStringExtra("use_type");
        vehNo = getIntent().getStringExtra("vehNo");
        // Shows the last known location at once, so the address line is never blank while the
        // screen opens.
        showLastAddress(false);
        // Short rent shows the photo slots and asks for an upload; long rent hides them and shows
        // the return note with a lock-and-return label instead.
        if (mUseCarType.equals("A")) { //短租
            ll_upload.setVisibility(View.VISIBLE);
            ll_return_note.setVisibility(View.GONE);
            tvReturn.setText("上传照片,并还车");
        } else {
            ll_upload.setVisibility(View.GONE);
            ll_return_note.setVisibility(View.VISIBLE);
            tvReturn.setText("锁门,并还车");
        }

    }

    //根据经纬度获取地址
    private void getAddressByLatlng(LatLng latLng) {
        //地址编码
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        //创建 GeocodeSearch 对象，并设置监听。
        geocodeSearch = new GeocodeSearch(this);
        // Results arrive later in onRegeocodeSearched, because the query below is asynchronous.
        geocodeSearch.setOnGeocodeSearchListener(this);
        //第一个参数指的是一个 LatLonPoint 类型参数， 表示一个经纬度。第二个参数表示范围多少米，
        //GeocodeSearch.AMAP 表示是高德坐标类型,还支持“GPS”类型
        RegeocodeQuery query = new RegeocodeQuery(point, 500f, "autonavi");
        //设置异步逆地理编码请求
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        //获取到RegeocodeAddress地址对象
        if (rcode != 1000 || result == null || result.getRegeocodeAddress() == null || result.getRegeocodeAddress().getFormatAddress() == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        //返回的所有地址信息
        String formatAddress = address.getFormatAddress().substring(0);
        tv_textaddress.setText(formatAddress);
    }

    @Override
    public void onClick(View v) {
        // Handles the back button, the return button and the three photo slots, which all register
        // this activity as their listener.
        switch (v.getId()) {
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.tv_return:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm");
                // The return button is disabled until the chain ends. Each error or refusal path
                // turns it back on; a successful return leaves this screen.
                tvReturn.setClickable(false);
                showLastAddress(true);
                // showLastAddress only refreshes the shown address; the area check itself is made by
                // the server from snId and orderNo.
                checkInReturnArea();
                break;
            case R.id.malfunction_pic1:
                // Each slot passes its own file name and a camera/gallery request-code pair: slot
                // 1 uses 2001/2004, slot 2 uses 2002/2005 and slot 3 uses 2003/2006.
                // onActivityResult maps those codes back to the slot.
                popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                break;
            case R.id.malfunction_pic2:
                popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                break;
            case R.id.malfunction_pic3:
                popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                break;
            default:
                break;
        }
    }

    /**
     * Sent as the end coordinates in both return requests. They start as empty strings.
     */
    private String endLat = "";
    private String endLng = "";

    private void showLastAddress(boolean isReturn) {
        // Reads the cached last location from AMapUtil and falls back to the fixed text "还车区域"
        // when its address is empty.
        String lastAddress = AMapUtil.getLastLocation(this).getAddress();
        tv_textaddress.setText(TextUtils.isEmpty(lastAddress) ? "还车区域" : lastAddress);
    }

    /***
     * 判断是否在可还车区域内
     */
    private void checkInReturnArea() {
        // This loading indicator is stopped in both callbacks; later steps show their own.
        LoadingUtils.getInstance().showLoading(this);

        // The server decides whether the car is in a return area from the device id, order number
        // and use type. No coordinates are sent from the phone.
        CheckInReturnAreaRequest checkInReturnAreaRequest = new CheckInReturnAreaRequest(snId, orderNo, ServerApi.USER_ID, ServerApi.TOKEN, mUseCarType);
        mNetManager.getData(ServerApi.Api.IS_IN_RETURN_AREA, checkInReturnAreaRequest, new JsonCallback<CheckInReturnAreaBean>(CheckInReturnAreaBean.class) {
            @Override
            public void onSuccess(CheckInReturnAreaBean result, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);
                if (result != null) {

                    int allowOutReturn = result.getAllowOutReturn();
                    // isHave == 1 means the car is inside a return area. Long rent sends
                    // RETURN_CAR at once, while short rent also needs a plate number and all three
                    // photos and then uploads them first.
                    if (result.getIsHave() == 1) {

                        if (mUseCarType.equals("B")) { //长租 不用上传照片
                            sendCommand("RETURN_CAR");
                        } else {
                            if (vehNo == null || TextUtil.isEmpty(vehNo)) {
                                ToastUtils.showToast(ConfirmReturnCarActivity.this, "车牌号不能为空");
                                tvReturn.setClickable(true);
                            } else {
                                // Example: with photos only in slots 1 and 3, file2 is null, so
                                // the toast asks for three photos and the button is enabled again.
                                if (file3 != null && file2 != null && file1 != null) { //存在照片就走还车流程
                                    uploadReturnPhotos();
                                } else {
                                    ToastUtils.showToast(ConfirmReturnCarActivity.this, "请上传3张车辆照片");
                                    tvReturn.setClickable(true);
                                }

                            }
                        }

                    } else {
                        // Outside the area, allowOutReturn 0 refuses the return and 1 allows it,
                        // possibly for a fee. Any other value falls through with no command sent.
                        if (allowOutReturn == 0) {
                            showNotAllowReturnDialog();
                            tvReturn.setClickable(true);
                        } else if (allowOutReturn == 1) {
                            String addedPay = result.getAddedPay();
                            String payPrompt = result.getPayPrompt();
                            // A fee written as "0", "0.0" or "0.00" counts as no fee, so the
                            // command goes out without asking. A fee such as "15.00" shows the
                            // server's payPrompt for the user to confirm first.
                            if (addedPay == null || TextUtils.isEmpty(addedPay) || addedPay.equals("0.0") || addedPay.equals("0.00") || addedPay.equals("0")) {
                                sendCommand("RETURN_CAR_NEW");
                            } else {
                                showNotInReturnAreaDialog(payPrompt);
                                tvReturn.setClickable(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                tvReturn.setClickable(true);
                ToastUtils.showToast(ConfirmReturnCarActivity.this, errMsg);
                LoadingUtils.getInstance().stopLoading();
            }
        });
    }

    /**
     * 不允许还车区域内
     */
    private void showNotAllowReturnDialog() {
        // The dialog is shown before its window content is replaced; AlertDialog installs its own
        // content when shown, and the custom layout set afterwards takes its place.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_dialog_cant_return, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);

        ImageView iv_title = (ImageView) relativeLayout.findViewById(R.id.iv_title);
        Button okButton = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        TextView textView = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        textView.setText(getResources().getString(R.string.notallowreturn));
        iv_title.setImageResource(R.mipmap.w_carcity);
        // Only the OK button gets a listener here, and it just closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LoadingUtils.getInstance().stopLoading();
            }

        });
    }

    /**
     * 不在还车区域内弹窗
     */
    private void showNotInReturnAreaDialog(String payPrompt) {
        // Asks the user to accept the extra charge in payPrompt. The caller has already enabled
        // the return button again, so cancelling needs no more clean-up.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_dialog_return_car, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);

        ImageView iv_title = (ImageView) relativeLayout.findViewById(R.id.iv_title);
        Button okButton = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        TextView textView = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        textView.setText(payPrompt);
        iv_title.setImageResource(R.mipmap.w_carcity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // Confirming is what sends RETURN_CAR_NEW, the same command used when the out-of-area fee
        // is zero.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendCommand("RETURN_CAR_NEW");
            }
        });
    }

    /**
     * Sends a command to the car's device. A result of "1" moves on to the return request chosen
     * by use type; any other result, or an error, refreshes the device location and enables the
     * button again.
     */
    private void sendCommand(final String command) {
        LoadingUtils.getInstance().showLoading(this);

        SendCommandRequest sendCommandRequest = new SendCommandRequest(ServerApi.USER_ID, snId, snPassword, command, orderNo, 0, ServerApi.TRACKID, mUseCarType);
        mNetManager.getData(ServerApi.Api.SEND_COMMAND, sendCommandRequest, new JsonCallback<SendCommandResult>(SendCommandResult.class) {
            @Override
            public void onSuccess(SendCommandResult result, Call call, Response response) {
                // The loading indicator stays up on this path; the return request's callbacks stop
                // it later.
                if ("1".equals(result.getResult())) {
                    switch (command) {
                        case "RETURN_CAR_NEW":
                        case "RETURN_CAR":
                            // Both return commands lead to the same dispatch: "A" goes to
                            // HourRentReturn and "B" to LongRentReturn. Any other use type does
                            // nothing more.
                            switch (mUseCarType) {
                                case "A"://短租
                                    HourRentReturn();
                                    break;
                                case "B"://长租
                                    LongRentReturn();
                                    break;
                            }
                            break;

                    }

                } else {
                    // getDevice reloads the car's position, so the address line shows where the
                    // device reports the car after a refused command.
                    getDevice();
                    tvReturn.setClickable(true);
                }
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                LoadingUtils.getInstance().stopLoading();
                getDevice();
                tvReturn.setClickable(true);

                Intent intent = new Intent();
                // Builds an intent for this activity's own class and shows the error dialog only
                // when the package manager can resolve it.
                intent.setClassName(getPackageName(), getClass().getName());
                if (getPackageManager().resolveActivity(intent, 0) == null) {
                } else {
                    AlertDialog.Builder buidler = new AlertDialog.Builder(ConfirmReturnCarActivity.this);
                    buidler.setTitle("提示");
                    buidler.setPositiveButton("确定", null);
                    buidler.setMessage(errMsg);
                    buidler.show();
                }

            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                LoadingUtils.getInstance().stopLoading();
                // Any code other than "0" is shown as a blocking dialog with the server message.
                if (!code.equals("0")) {
                    AlertDialog.Builder buidler = new AlertDialog.Builder(ConfirmReturnCarActivity.this);
                    buidler.setTitle("提示");
                    buidler.setPositiveButton("确定", null);
                    buidler.setMessage(msg);
                    buidler.show();
                }
            }
        });
    }

    /***
     * 长租还车
     */
    private void LongRentReturn() {
        // The remark is read from the text box at this moment, so edits made after the photo
        // upload are still sent.
        str_remind = etRemind.getText().toString().trim();
        // mIsInArea becomes text: 1 turns into "1", and the -1 default turns into "".
        ReturnCarRequest returnCarRequest = new ReturnCarRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, mIsInArea != -1 ? mIsInArea + "" : "", str_remind != null ? str_remind : "",
                ServerApi.TRACKID, endLat, endLng);

        mNetManager.getData(ServerApi.Api.LONG_RETURN_CAR, returnCarRequest, new JsonCallback<LongOrderPayStatusBean>(LongOrderPayStatusBean.class) {
            @Override
            public void onSuccess(LongOrderPayStatusBean result, Call call, Response response) {
                // Posted before moving on, so listeners for "CarControllerActivity_return_car"
                // learn of the return whatever screen follows.
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // Status 4 opens the long-order detail screen; any other status goes on to the
                    // payment screen with castType 1.
                    if (result.getStatus() == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        startActivity(LongOrderDetailActivity.class, bundle);
                        // Closes this screen and the long-rent controller so that back navigation
                        // does not return to them.
                        ActivityManagerUtils.getInstance().killActivity(ConfirmReturnCarActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        bundle.putInt("castType", 1);
                        bundle.putString("use_type", mUseCarType);
                        startActivity(NewRechargePayActivity.class, bundle);
                        // Closes this screen and the order and controller screens behind it, so
                        // the payment screen is left on top after the return.
                        ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(ConfirmReturnCarActivity.this);
                        ActivityManagerUtils.getInstance().killActivity(CarControllerActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.class);
                        ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.class);
                        LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                tvReturn.setClickable(true);
                LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);

                AlertDialog.Builder buidler =
                        new AlertDialog.Builder(ConfirmReturnCarActivity.this);
                buidler.setTitle("提示");
                buidler.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                buidler.setMessage(errMsg);
                buidler.show();
            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                LoadingUtils.getInstance().stopLoading();
                if ("0".equals(code)) {
                    ToastUtils.showToast(ConfirmReturnCarActivity.this, msg );
                }
            }
        });
    }


    /***
     * 短租还车
     */
    private void HourRentReturn() {
        // Builds the same request as LongRentReturn but sends it to the short-rent endpoint and
        // always moves on to payment.
        str_remind = etRemind.getText().toString().trim();
        ReturnCarRequest returnCarRequest = new ReturnCarRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, mIsInArea != -1 ? mIsInArea + "" : "", str_remind != null ? str_remind : "",
                ServerApi.TRACKID, endLat, endLng);
        ServerApi.Api returnCarApi = ServerApi.Api.RETURN_CAR;
        // Every branch, and the default, leaves returnCarApi as RETURN_CAR, so orderType does not
        // change the endpoint.
        switch (orderType) {
            case 0:
                if (returnCarApi == ServerApi.Api.RETURN_CAR) {
                    returnCarApi = ServerApi.Api.RETURN_CAR;
                } else {
                    returnCarApi = ServerApi.Api.RETURN_CAR;
                }
                break;
            case 1:
                if (returnCarApi == ServerApi.Api.RETURN_CAR) {
                    returnCarApi = ServerApi.Api.RETURN_CAR;
                } else {
                    returnCarApi = ServerApi.Api.RETURN_CAR;
                }
                break;
            case 2:
                if (returnCarApi == ServerApi.Api.RETURN_CAR) {
                    returnCarApi = ServerApi.Api.RETURN_CAR;
                } else {
                    returnCarApi = ServerApi.Api.RETURN_CAR;
                }
                break;
            default:
                break;

        }
        mNetManager.getData(returnCarApi, returnCarRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                EventBus.getDefault().post(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // If the result is not a Double, the cast throws; the catch below logs it and
                    // the navigation and loading-stop calls after it are skipped.
                    double totalPrice = (Double) result;
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderNo);
                    bundle.putInt("castType", 1);
                    bundle.putString("use_type", mUseCarType);
                    startActivity(NewRechargePayActivity.class, bundle);
                    ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(ConfirmReturnCarActivity.this);
                    ActivityManagerUtils.getInstance().killActivity(CarControllerActivity.class);
                    LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);
                    ActivityManagerUtils.getInstance().killActivity(LongCarControllerActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                tvReturn.setClickable(true);
                LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);

                AlertDialog.Builder buidler =
                        new AlertDialog.Builder(ConfirmReturnCarActivity.this);
                buidler.setTitle("提示");
                buidler.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                buidler.setMessage(errMsg);
                buidler.show();
            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                LoadingUtils.getInstance().stopLoading();
                if ("0".equals(code)) {
                    ToastUtils.showToast(ConfirmReturnCarActivity.this, msg );
                }
            }
        });
    }


    /**
     * Receives the message that initTimer's task posts.
     */
    private Handler handler;

    /**
     * Schedules one task that posts message code 0x00c8 to handler after 10 seconds. Nothing is
     * scheduled while timer is null.
     */
    private void initTimer() {
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0x00c8;
                    handler.sendMessage(message);
                }
            }, 10000);
        }
    }

    /**
     * Only the first device load shows and stops the loading indicator; later refreshes run
     * quietly.
     */
    private boolean isFirstLoad = true;

    /**
     * Asks the server for the car's device info for this order and vehicle, then reverse-geocodes
     * the car's coordinates into the address line.
     */
    private void getDevice() {
        if (isFirstLoad) {
            LoadingUtils.getInstance().showLoading(this);
        }
        initTimer();
        GetCarDeviceRequest getCarDeviceRequest = new GetCarDeviceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, String.valueOf(publishVehicleId));
        mNetManager.getData(ServerApi.Api.GET_DEVICE, getCarDeviceRequest, new JsonCallback<CarDeviceInfo>(CarDeviceInfo.class) {
            @Override
            public void onSuccess(CarDeviceInfo result, Call call, Response response) {
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                isFirstLoad = false;
                int havaLanya = result.getHavaLanya();
                // The coordinates arrive as strings; Double.valueOf throws NumberFormatException
                // if either one is not numeric.
                carLatLng = new LatLng(Double.valueOf(result.getLatitude()),
                        Double.valueOf(result.getLongitude()));
                getAddressByLatlng(carLatLng);
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                tvReturn.setClickable(true);
                if (isFirstLoad) {
                    LoadingUtils.getInstance().stopLoading();
                }
                isFirstLoad = false;
                ToastUtils.showToast(ConfirmReturnCarActivity.this, errMsg);
            }
        });
    }

    /**
     * Offers one choice, "拍照" (take a photo), in an action sheet. Choosing it records the target
     * file and camera request code, then opens the camera once permission is granted.
     */
    public void popupPhotoSourceWindow(final String path, final int cameraRequestCode, final int galleryRequestCode) {
        List<String> chooseCar = new ArrayList<>();
        chooseCar.add("拍照");
        String[] carArray = new String[chooseCar.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, chooseCar.toArray(carArray), null);
        dialog.title("请选择上传方式")
                .lvBgColor(getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important)).titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important)).titleTextSize_SP(16)
                .layoutAnimation(null).cancelText("取消").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // imgPath and requestCode are stored before the permission check, because
                // openCamera may run later from onPermissionsGranted and reads both fields.
                if (position == 0) {
                    imgPath = path;
                    requestCode = cameraRequestCode;
                    checkPermissionCamera(1);
                    dialog.superDismiss();
                }
            }
        });
    }

    /**
     * Opens the camera at once if permission is already held; otherwise it asks with code 0, which
     * onPermissionsGranted maps back to openCamera.
     */
    private void checkPermissionCamera(int type) {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (type == 1) {
                openCamera();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }


    /**
     * Tells a camera app to write the full-size photo to imgPath under external storage, then
     * waits for the result under the pending requestCode.
     */
    private void openCamera() {
        Intent intent = null;
        try {
            // Any old capture is deleted first, so the file-exists check in onActivityResult only
            // passes for a new photo.
            deleteFile(new File(Environment.getExternalStorageDirectory(), imgPath));
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上通过FileProvider提供文件地址
                Uri imageUri = FileProvider.getUriForFile(this, "com.norbevan.vcytravel.fileprovider", new File(Environment.getExternalStorageDirectory(), imgPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a directory after deleting everything inside it depth-first. Nothing
     * happens if the path does not exist.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    //检查权限
    private void checkPermissionFile() {
        // Asks for storage permissions with code 1; onPermissionsGranted maps that code to
        // openFile.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openFile();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    //打开图库
    private void openFile() {
        // Opens the system picker over external images, under whatever requestCode is pending.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAlbumIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery codes 2004 to 2006 need the returned data to find the picked image. Camera codes
        // 2001 to 2003 rely on the file written to external storage, since the camera may return
        // no data when an output Uri is given.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 2004:
                        compressPic(FilePathUtils.getPath(this, data), "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                        break;
                    case 2005:
                        compressPic(FilePathUtils.getPath(this, data), "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        compressPic(FilePathUtils.getPath(this, data), "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                        break;
                }
            }
            switch (requestCode) {
                case 2001:
                    File file = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (file.exists()) {
                        compressPic(file.getPath(), "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                    }
                    break;
                case 2002:
                    File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (file2.exists()) {
                        compressPic(file2.getPath(), "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (file3.exists()) {
                        compressPic(file3.getPath(), "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                    }
                    break;
            }
        }
    }


    /***
     * 压缩图片
     */
    private void compressPic(String path, String picName, final ImageView imageView, final View view, final TextView textView, final
    int position) {
        // Compresses the image with Luban's third gear on an IO thread and handles the result on
        // the main thread. Any error is logged and turned into an empty stream, so the slot keeps
        // its previous photo.
        Luban.get(this).load(new File(path)).putGear(Luban.THIRD_GEAR).launch().asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
            @Override
            public Observable<? extends File> call(Throwable throwable) {
                return Observable.empty();
            }
        })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // position picks the slot: 0, 1 and 2 fill file1, file2 and file3. The
                        // counter text is refreshed from getPicNum each time.
                        switch (position) {
                            case 0:
                                file1 = file;
                                if (file1 != null) {
                                    tvPicnum.setText(String.valueOf(getPicNum()));
                                }
                                break;
                            case 1:
                                file2 = file;
                                if (file2 != null) {
                                    tvPicnum.setText(String.valueOf(getPicNum()));
                                }
                                break;
                            case 2:
                                file3 = file;
                                if (file3 != null) {
                                    tvPicnum.setText(String.valueOf(getPicNum()));
                                }
                                break;
                        }
                        // The preview is decoded from the compressed file, and the slot's hint
                        // text switches to the upload-again prompt in gray.
                        Bitmap bm = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        imageView.setImageBitmap(bm);
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.gray));
                    }
                });
    }

    /**
     * Counts how many of the three photo slots are filled. Example: file1 and file3 set with file2
     * null fails the first test, matches the second, and returns 2.
     */
    private int getPicNum() {
        int number = 0;
        if (file1 != null && file2 != null && file3 != null) {
            number = 3;
        } else if (file1 != null && file2 != null || file1 != null && file3 != null || file2 != null && file3 != null) {
            number = 2;
        } else if (file1 != null || file2 != null || file3 != null) {
            number = 1;
        }
        return number;
    }

    /**
     * Code 0 comes from the camera request and code 1 from the storage request, so each grant
     * carries on with the action that asked for it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case 0: {
                openCamera();
                break;
            }
            case 1: {
                openFile();
                break;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case 0: {
                deniedDialog(list, getString(R.string.request_camera_permission));
                break;
            }
            case 1: {
                deniedDialog(list, getString(R.string.request_storage_permission));
                break;
            }
        }
    }

    /**
     * Only permissions marked "don't ask again" lead to the dialog that points to app settings;
     * otherwise a denial is left silent.
     */
    public void deniedDialog(List<String> list, String agree) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this, agree)
                    .setTitle("权限请求").setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).build().show();
        }
    }

    /**
     * 上传车辆照片
     */
    private void uploadReturnPhotos() {
        // The list is rebuilt from the three slots. onClick only calls this when all three are
        // set, so it normally holds three files.
        fileList.clear();
        if (file1 != null) {
            fileList.add(file1);
        }
        if (file2 != null) {
            fileList.add(file2);
        }
        if (file3 != null) {
            fileList.add(file3);
        }
        isShowLoading = true;
        // Start time of the upload, checked against in each callback to decide how to handle the
        // loading indicator.
        long time = System.currentTimeMillis();
        // The loading indicator shows only if the upload is still running after one second, so
        // fast answers do not flash it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(ConfirmReturnCarActivity.this);
                }
            }
        }, 1000);
        // The request is built on a worker thread; enqueue then runs the call on OkHttp's own
        // threads, so each UI change goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", ServerApi.USER_ID);
                params.put("token", ServerApi.TOKEN);
                params.put("vehNo", vehNo);
                params.put("orderNo", orderNo);
                params.put("isBefore", "1");
                params.put("reMark", etRemind.getText().toString().trim());
                // The parameters are sent as JSON in the query string, signed with SignUtil. The
                // photos travel only in the multipart body.
                String data = GsonUtils.toJson(params);
                String sign = SignUtil.dataDealWith(data);
                String url = ServerApi.returnUrl(ServerApi.Api.REPORT_PHOTO_BEFORE_USE_CAR, new GETParams().put("partner", "1000001").put("data", data).put("sign", sign));
                MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (File file : fileList) {
                    if (file != null) {
                        // Every photo is a form part named "file", so the server gets them in list
                        // order: slot 1, 2, 3.
                        requestBodyBuilder.addFormDataPart("file", "file", RequestBody.create(MEDIA_TYPE_PNG, file));
                    }
                }
                requestBody = requestBodyBuilder.build();
                request = new Request.Builder().url(url).post(requestBody).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(ConfirmReturnCarActivity.this, getString(R.string.str_img_failed));
                                tvReturn.setText("重新上传,并还车");
                                tvReturn.setClickable(true);
                                // A failure within one second clears isShowLoading so the delayed
                                // indicator never appears; a later one stops the indicator that is
                                // already showing.
                                if (System.currentTimeMillis() - time < 1000) {
                                    isShowLoading = false;
                                } else {
                                    LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            // A missing errcode counts as 0, which is treated as success.
                            final int ret = object.optInt("errcode", 0);
                            final String message = object.optString("message");
                            LogUtils.e("response------>" + object.toString() + "xxx");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);
                                    }
                                    ToastUtils.showToast(ConfirmReturnCarActivity.this, message);
                                    if (ret == 0) {
                                        LogUtils.e("response------>" + "ret==0");
                                        // Only a successful upload goes on to the device command,
                                        // which then leads to HourRentReturn for short rent.
                                        sendCommand("RETURN_CAR");

                                    } else {
                                        LogUtils.e("response------>" + "ret!=0");
                                        // The label changes to ask for the photos to be uploaded
                                        // again, and the button is enabled for another try.
                                        tvReturn.setText("重新上传,并还车");
                                        tvReturn.setClickable(true);
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(ConfirmReturnCarActivity.this, getString(R.string.str_img_failed));
                                    tvReturn.setText("重新上传,并还车");
                                    tvReturn.setClickable(true);
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(ConfirmReturnCarActivity.this);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }
}
