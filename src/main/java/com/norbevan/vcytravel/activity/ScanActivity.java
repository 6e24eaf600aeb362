/*
 * Scans a rental QR code with the camera, checks its signature, fetches the matching vehicle and
 * opens order submission. The code's JSON carries data and sign: data is decoded, signed again
 * locally with a fixed key and compared with sign before getCarDetailData runs. The lifecycle
 * callbacks start and stop the camera, the decoding loop and a light sensor that switches the
 * torch on in dim light, while the torch button toggles it by hand. Failures show a dialog that
 * either resumes scanning or closes the screen, and EventBus messages can also close it.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.GsonUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.GetCarDetails;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.QRBean;
import com.norbevan.vcytravel.net.result.QRBean1;
import com.norbevan.vcytravel.net.result.VehDetail;
import com.norbevan.vcytravel.utils.SignUtil;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, SensorEventListener {
    ZXingView mQRCodeView;
    ImageView mIvLight;
    TextView mTvLight;
    LinearLayout mLinearLight;

    /**
     * Torch state that the button and onSensorChanged both set. It is static, so every instance
     * shares it, and initView resets it to false.
     */
    public static boolean isOpen;

    /**
     * Set only at the end of initView. onResume and onStop call it with no null check, so initView
     * must have run before them.
     */
    private SensorManager mSensorManager;

    @Override
    protected void initView() {
        // Only onDestroy undoes this registration, so locationChange can still close this screen
        // while it is stopped in the background.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setContentView(R.layout.activity_scan);
        initToolBar("扫码租车");
        mQRCodeView = (ZXingView)findViewById(R.id.qr_code_view);
        mIvLight = (ImageView)findViewById(R.id.iv_light);
        mTvLight = (TextView)findViewById(R.id.tv_light);
        mLinearLight = (LinearLayout)findViewById(R.id.linear_light);
        isOpen = false;

        // Sends decode results to onScanQRCodeSuccess and camera-open failures to
        // onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);

        mLinearLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles on isOpen. Turning the torch off also unregisters the light
                // listener, so dimness cannot turn it back on until onResume registers the
                // listener again.
                if(!isOpen){
                    mIvLight.setImageResource(R.mipmap.ic_torch_l);
                    mTvLight.setText("关闭手电筒");
                    //打开闪光灯
                    mQRCodeView.openFlashlight();
                    isOpen = true;
                }else {
                    mIvLight.setImageResource(R.mipmap.ic_torch);
                    mQRCodeView.closeFlashlight();
                    mTvLight.setText("打开手电筒");
                    isOpen = false;
                    if(mSensorManager!=null) {
                        mSensorManager.unregisterListener(ScanActivity.this);
                    }
                }
            }
        });

        // 获取系统服务（SENSOR_SERVICE）返回一个SensorManager 对象
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts decoding after returning from another screen or after onScanQRCodeSuccess
        // stopped it. The light sensor is sampled at game rate while the screen is in front.
        mQRCodeView.startSpot();
        //开启传感器，实时检测光线
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT),SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera follows onStart and onStop, and decoding follows onResume, so the preview
        // stays open while a dialog has decoding paused.
        mQRCodeView.startCamera();

        mQRCodeView.showScanRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        mSensorManager.unregisterListener(this);//注销
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }


    private void vibrate() {
        // Gives a 200 ms vibration as feedback for each decoded code.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Decoding pauses at once so the same code is not read again. The failure dialog's OK
        // resumes it, and onResume resumes it on return.
        mQRCodeView.stopSpot();
        // If parsing the scanned text throws, the generic dialog is shown and qrBean stays null,
        // so nothing else runs.
        QRBean qrBean = null;
        LogUtils.e("-----二维码解析回调--" + result);

        String data = "";
        String sign = "";
        String publishVehId = "";
        String vehId = "";
        try {
            qrBean = GsonUtils.fromJson(result, QRBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            dialog("");
        }
        if (qrBean != null) {
            data = qrBean.getData();
            sign = qrBean.getSign();

            LogUtils.e("-----二维码--data--" + data + "--sign--" + sign);

            // A missing data or sign ends here with the default message and makes no server call.
            if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sign)) {
                dialog("");
                return;
            }

            try {
                String decodedData = SignUtil.getDecoder(data);// base64解密
                // The signature is rebuilt from the decoded payload: SignUtil.HmacSHA1Encrypt with
                // the fixed key, then SignUtil.getEncoder, then trim. Only an exact string match
                // with sign leads to the vehicle lookup.
                String expectedSign = SignUtil.getEncoder(SignUtil.HmacSHA1Encrypt(decodedData, "YOUR_HMAC_KEY")).toString().trim();

                // If fromJson yields null here, the NullPointerException on the next line falls
                // into the generic catch and shows the dialog.
                QRBean1 qrBean1  = GsonUtils.fromJson(decodedData,QRBean1.class);

                publishVehId = qrBean1.getPublishVehId();
                vehId = qrBean1.getVehId();

                if(!TextUtils.isEmpty(data)&&!TextUtils.isEmpty(sign)) {
                    // On a mismatch the generic dialog appears, and decoding stays paused until
                    // its OK is tapped.
                    if (sign.equals(expectedSign)) {
                        getCarDetailData(publishVehId,vehId);
                    } else {
                        dialog("");
                    }
                }else {
                    dialog("");
                }

                // The lines below only log the compared values and the decoded payload. They do
                // not change the outcome.
                LogUtils.e("-----二维码--sign--" + sign+".");
                LogUtils.e("-----二维码--decoder--" + expectedSign+".");
                LogUtils.e("-----二维码--equals--" + sign.equals(expectedSign));
                //比较地址值 true 相同
                LogUtils.e("-----二维码--==--"+(sign==expectedSign));

                LogUtils.e("-----二维码--base64解密--data--" + decodedData);
                LogUtils.e("-----二维码--base64加密--data--" + expectedSign);

            } catch (UnsupportedEncodingException e) {
                // Failures in decoding, signing or parsing all end in the same generic dialog.
                e.printStackTrace();
                dialog("");
            } catch (Exception e) {
                e.printStackTrace();
                dialog("");
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The camera could not be opened, so the screen closes after the toast.
        ToastUtils.showToast(ScanActivity.this,"扫码失败");
        finish();
    }


    /**
     * 获取车详情数据
     */
    private void getCarDetailData(String publishVehId,String vehId) {
        // Both ids are turned into strings, so a null id is sent as the text "null".
        GetCarDetails getCarDetails = new GetCarDetails(vehId+"", publishVehId+"", "0", ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_VEHDETAIL, getCarDetails, new JsonCallback<VehDetail>(VehDetail.class) {
            @Override
            public void onSuccess(VehDetail model, Call call, Response response) {
                LogUtils.e("车辆详情数据：" + response.body().toString());
                if (model != null) {
                    // The vehicle's pickup branch fills both the take and return slots, so the
                    // order starts and ends at one branch. rentType is fixed to "0".
                    Bundle bundle = new Bundle();
                    bundle.putString("returnCar", model.getPickupBranchName());
                    bundle.putString("retBranchId", model.getPickUpBranchId() + "");
                    bundle.putString("takeCar", model.getPickupBranchName());
                    bundle.putString("takeBranchId", model.getPickUpBranchId() + "");
                    bundle.putInt("vehId", model.getVehId());
                    bundle.putInt("publishVehId", model.getPublishVehId());
                    bundle.putString("rentType", "0");
                    startActivity(OrderSubmitActivity.class, bundle);//订单准备提交
                }
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                // A server message replaces the default text. An empty message falls back to that
                // text inside dialog.
                dialog(msg);
            }

            @Override
            public void onFailed9001(final String msg) {
                // After the base handling, dialog9001 is posted through runOnUiThread, so the
                // dialog is built on the main thread whatever thread calls this.
                super.onFailed9001(msg);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog9001(msg);
                    }
                });

            }
        });
    }

    /**
     * Shows the 9001 message. OK opens NewWalletActivity and closes this screen, Cancel only
     * closes it, and both also stop the shared loading indicator.
     */
    private void dialog9001(final String msg) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() has to come first: AlertDialog sets up its window layout when first shown, and
        // that would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);
        TextView textView = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        Button dialogCancel_btn = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button dialogOk_btn = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        dialogOk_btn.setBackgroundResource(R.color.assist_color);
        textView.setText(msg);
        dialogOk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewWalletActivity.class);
                ActivityManagerUtils.getInstance().killActivity(ScanActivity.this);
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
        dialogCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                ActivityManagerUtils.getInstance().killActivity(ScanActivity.this);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows msg, or the default unsupported-code text when msg is null or empty. OK restarts
     * decoding so another code can be scanned, and Cancel closes this screen.
     */
    private void dialog(String msg) {

        // Decoding stays paused for as long as the dialog is up, whichever path called it.
        mQRCodeView.stopSpot();

        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(relativeLayout);
        TextView textView = (TextView) relativeLayout.findViewById(R.id.tv_dialog_message);
        Button dialogCancel_btn = (Button) relativeLayout.findViewById(R.id.dialog_cancel);
        Button dialogOk_btn = (Button) relativeLayout.findViewById(R.id.dialog_ok);
        dialogOk_btn.setBackgroundResource(R.color.assist_color);
        if(!TextUtils.isEmpty(msg)){
            textView.setText(msg);
        }else {
            textView.setText("该二维码不支持用车，请更换二维码");
        }
        dialogOk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQRCodeView.startSpot();
                dialog.dismiss();
            }
        });
        dialogCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityManagerUtils.getInstance().killActivity(ScanActivity.this);
            }
        });
    }

    /**
     * Either tag closes this screen and other tags are ignored. The tag must not be null, because
     * switching on a null String throws NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent messageEvent){
        String tags = messageEvent.getTag();
        switch (tags){
            case "ScanActivity":
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case "EVENT_BUS_MAP_REFRESH":
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_LIGHT, values[0] is ambient light in lux. A reading below 30, such as 12, turns
        // the torch on and shows the button's on state. A reading of 30 or more, such as 45,
        // changes nothing, so bright light never turns the torch off.
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            float[] value = event.values;
            LogUtils.e("---light--"+value[0]);
            if (value[0]<30) {
                mIvLight.setImageResource(R.mipmap.ic_torch_l);
                mTvLight.setText("关闭手电筒");
                //光线较暗时打开闪光灯
                mQRCodeView.openFlashlight();
                isOpen = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
