/*
 * Shows one traffic violation handed over in the launching intent and lets the user either send it
 * for handling or call customer service. initData reads the violation, sets flag from its status
 * and deducted points, fills the text fields and calls getData, which loads the service number
 * into mobileNumber. A click on the button branches on flag: mode 1 confirms and posts the
 * handling request, and mode 2 confirms a call. The toolbar's right icon opens a call popup. Every
 * call path goes through checkPermission, which either dials at once or requests CALL_PHONE and
 * dials once it is granted.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.DealwithRequest;
import com.norbevan.vcytravel.net.result.PhoneData;
import com.norbevan.vcytravel.net.result.TrafficBean;
import com.norbevan.vcytravel.view.CallPopupwindow;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Function:违章详情
 */
public class TrafficViolationDetailsActivity extends BaseActivity {

    TextView trafficDate;
    TextView tvFineNum;
    TextView orderNo;
    TextView trafficDeductMarks;
    TextView trafficName;
    Button btnDealWith;

    /**
     * Read from the launching intent in initData; the text fields and the handling request both
     * use this instance.
     */
    private TrafficBean trafficBean;
    private int flag = 0;   //0：未获取数据，1：处理违章，2：拨打客服电话
    /**
     * Stays empty until getData succeeds, so dialing or opening the call popup before then uses an
     * empty number.
     */
    private String mobileNumber = "";
    /**
     * Cleared when the number fetch answers within one second, which stops the delayed runnable in
     * getData from showing the loader.
     */
    private boolean isShowLoading = true;
    private CallPopupwindow menuWindow;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_traffic_violation_details);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_traffic_details));
        setToolbarBackground(getResources().getColor(R.color.white));
        setToolbarRightImg(R.mipmap.ic_service);
        initListener();
    }

    private void initListener(){
        btnDealWith.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The violation arrives as a Parcelable extra under the key trafficList.
        trafficBean = getIntent().getExtras().getParcelable("trafficList");

        switch (trafficBean.getStatus()) {
            case "N"://未处理
                btnDealWith.setVisibility(View.VISIBLE);
                if (trafficBean.getPoint() == 0) {  //不扣分时改为联系客服
                    btnDealWith.setText(R.string.telephone_service);
                    flag = 2;
                } else {
                    btnDealWith.setText(R.string.traffic_dealwith);
                    flag = 1;
                }
                break;
            case "Y"://已处理
                btnDealWith.setVisibility(View.GONE);
                break;
            case "I":
                btnDealWith.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (trafficBean != null) {
            trafficDate.setText(trafficBean.getDate() != null ? trafficBean.getDate() : "");
            // The fine is shown as the money string followed by the raw payment value.
            tvFineNum.setText(getResources().getString(R.string.money) + trafficBean.getPayment());
            orderNo.setText(trafficBean.getOrderNo() != null ? trafficBean.getOrderNo() : "");
            // Points are shown negated as text, so point 3 reads -3 and point 0 reads -0.
            trafficDeductMarks.setText("-" + trafficBean.getPoint());
            trafficName.setText(trafficBean.getUserName() != null ? trafficBean.getUserName() : "");
        }
        // Fetches the customer service number that both the button in mode 2 and the toolbar popup
        // dial.
        getData();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the two ids below are handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_deal_with:
                switch (flag) {
                    case 0:
                        ToastUtils.showToast(TrafficViolationDetailsActivity.this,getString(R.string.not_get_data));
                    break;
                    case 1:
                        dialog();
                        break;
                    case 2:
                        dialogPhone(TrafficViolationDetailsActivity.this, mobileNumber);
                        break;
                }
                break;
            case R.id.iv_right:
                // A new popup is built on each click with the number as it is at that moment, and
                // it is kept in menuWindow so MyOnClickListener can dismiss it.
                menuWindow = new CallPopupwindow(TrafficViolationDetailsActivity.this, new MyOnClickListener(),mobileNumber);
                //显示窗口
                menuWindow.showAtLocation(findViewById(R.id.traffic_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
        }
    }
    /**
     * Asks the user to confirm calling the service number. OK goes through checkPermission and
     * closes the dialog; Cancel only closes it.
     */
    private void dialogPhone(final Context context, final String phone) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window gets the custom layout, so the window already
        // exists when its content is replaced.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        //初始化布局控件
        final TextView message = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button cancelBn = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button okBn = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView dialogImage = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);
        dialogImage.setImageResource(R.mipmap.ic_laugh_d);
        message.setText("确认拨打客服电话" + phone);
        okBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call without the dialer's confirmation, so the CALL_PHONE
                // permission is checked or requested first.
                checkPermission();
                dialog.dismiss();
            }
        });
        cancelBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dials the number held at the moment of the call, built into a tel: URI; an empty number
     * gives just tel:.
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber));
        startActivity(intent);
    }

    private void checkPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // If CALL_PHONE is already held, it dials at once. Otherwise EasyPermissions asks with
        // request code 0, and the answer comes back through onPermissionsGranted or
        // onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            //具有权限
            call();
        } else {
            //请求权限
            EasyPermissions.requestPermissions(this, "联系客服" + getString(R.string.request_call_phone_permission), 0, perms);
        }
    }

    /**
     * 请求权限成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked, so any grant reported to this screen dials.
        call();
    }

    /**
     * 请求权限失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        deniedDialog(perms, "联系客服" + getString(R.string.request_call_phone_permission));
    }

    /**
     * 拒绝授权回调
     */
    public void deniedDialog(List<String> perms, String tipString) {
        // Only a permanent denial shows the settings dialog. After an ordinary denial nothing
        // happens, and the user can ask again by tapping.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The positive button opens the app's settings through the library. The negative
            // listener is empty, so Cancel only closes the dialog.
            new AppSettingsDialog.Builder(this, tipString)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build().show();
        }
    }

    /**
     * 获取客服电话
     */
    private void getData() {
        // Start time of the fetch, compared in both callbacks to decide whether the delayed loader
        // has already been shown.
        final long time = System.currentTimeMillis();
        // The loader is shown only if no answer has arrived within one second, so fast responses
        // never flash it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(TrafficViolationDetailsActivity.this);
                }
            }
        }, 1000);
        mNetManager.getData(ServerApi.Api.GET_CUSTOMER_MOBILE, null, new JsonCallback<PhoneData>(PhoneData.class) {
            @Override
            public void onSuccess(PhoneData customerMobile, Call call, Response response) {
                // A failure while reading the number is only printed; the loader handling below
                // still runs.
                try {
                    if (customerMobile != null) {
                        mobileNumber = customerMobile.getCustomerMobile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: an answer after 400 ms clears isShowLoading, so the runnable at 1000 ms
                // shows nothing. An answer after 1500 ms finds the loader already shown and stops
                // it.
                if (System.currentTimeMillis() - time < 1000L) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(TrafficViolationDetailsActivity.this);
                }
            }

            @Override
            public void onErrors(String code, String error) {
                ToastUtils.showToast(TrafficViolationDetailsActivity.this, error);
                // Applies the same one-second rule as onSuccess, after the error text is toasted.
                if (System.currentTimeMillis() - time < 1000L) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(TrafficViolationDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Asks whether to handle the violation, with custom texts on both buttons; only OK sends the
     * request.
     */
    private void dialog() {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(TrafficViolationDetailsActivity.this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(TrafficViolationDetailsActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        //初始化布局控件
        final TextView message = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button cancelBn = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button okBn = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView dialogImage = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);
        dialogImage.setImageResource(R.mipmap.ic_laugh_d);
        message.setText(R.string.dealwith_or_not);
        cancelBn.setText(R.string.dealwith_not);
        okBn.setText(R.string.dealwith_yes);

        okBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithViolation();
                dialog.dismiss();
            }
        });
        cancelBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void dealWithViolation(){
        // The loader is shown at once here, without the one-second delay used in getData.
        LoadingUtils.getInstance().showLoading(TrafficViolationDetailsActivity.this);
        // The request carries the user id and token held in ServerApi, plus the violation id
        // turned into a string.
        DealwithRequest dealwithRequest = new DealwithRequest(ServerApi.USER_ID, ServerApi.TOKEN, trafficBean.getViolationId()+"");
        mNetManager.getData(ServerApi.Api.DEALWITHVIOLATION, dealwithRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object resultBean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                // On success the screen is closed through ActivityManagerUtils, with no toast and
                // no result for the caller.
                ActivityManagerUtils.getInstance().killActivity(TrafficViolationDetailsActivity.this);
            }

            @Override
            public void onErrors(String code, String error) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(TrafficViolationDetailsActivity.this, error);
            }

            @Override
            public void onMessage(String message, String data) {
                super.onMessage(message, data);
                // After the default handling, the data text of the server message is toasted.
                ToastUtils.showToast(TrafficViolationDetailsActivity.this, data);
            }
        });
    }


    //为弹出窗口实现监听类
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Only the call_no item leads to a permission check and call; any click on the popup,
            // including that one, dismisses it.
            switch (view.getId()) {

                case R.id.call_no:
                    checkPermission();
                    break;
                default:
                    break;
            }
            //dismiss popupWindow
            menuWindow.dismiss();
        }

    }
}
