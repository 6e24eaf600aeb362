/*
 * Shows the customer service company name and phone number fetched from the server, and lets the
 * user call that number. initView binds the views and starts the fetch. The success callback
 * stores the number in mobileNumber, which the call button, the confirmation dialog and the call
 * intent all read later. Confirming the dialog checks CALL_PHONE: if it is granted the call starts
 * at once; if not, EasyPermissions requests it, and its grant and denial callbacks either place
 * the call or offer the app settings screen.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.result.PhoneData;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 联系客服
 */
public class ContactServiceActivity extends BaseActivity {

    TextView callText;
    TextView tvCallNumber;
    Button btnCall;

    /**
     * Starts empty, so pressing the button before a successful fetch shows the failure toast
     * instead of the dialog; a null number from the server also counts as empty there.
     */
    private String mobileNumber = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_contact_service);
        // Binding must come before setting the click listener and before getData, because both use
        // fields that stay null until bound.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_contact));
        setToolbarBackground(getResources().getColor(R.color.white));
        btnCall.setOnClickListener(this);
        getData();
    }

    @Override
    protected void initData() {
    }


    private void getData() {
        // The loading indicator is stopped in both callbacks, so neither success nor error leaves
        // it showing.
        LoadingUtils.getInstance().showLoading(this);
        mNetManager.getData(ServerApi.Api.GET_CUSTOMER_MOBILE, null, new JsonCallback<PhoneData>(PhoneData.class) {
            @Override
            public void onSuccess(PhoneData res, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                // A null result leaves mobileNumber empty and the labels unchanged, so the button
                // keeps showing the failure toast.
                if (res != null) {
                    try {
                        // mobileNumber is assigned first, so if a later step throws, the number
                        // can be usable even though the labels were not updated; the exception is
                        // printed and swallowed.
                        mobileNumber = res.getCustomerMobile();
                        String companyName = res.getCompanyName();
                        callText.setText(companyName);
                        tvCallNumber.setText(mobileNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrors(String error, String msg) {
                ToastUtils.showToast(ContactServiceActivity.this, msg);
                LoadingUtils.getInstance().stopLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click; only the call button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_call) {
            if (!TextUtils.isEmpty(mobileNumber)){
                dialog();
            }else {
                ToastUtils.showToast(this,"客服电话获取失败，请稍后重试");
            }
        }
    }

    /**
     * 通话提示
     */
    private void dialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is set, so the window already exists when
        // the custom layout is installed.
        dialog.show();
        dialog.getWindow().setContentView(view);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button dialogCancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button dialogOk = (Button) view.findViewById(R.id.dialog_ok);
        ImageView ivDialogTitle = (ImageView) view.findViewById(R.id.iv_dialog_title);
        ivDialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        // The message is the prompt string followed directly by the number, with no separator
        // added here.
        tvMessage.setText(getString(R.string.str_check_ok) + mobileNumber);

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check runs before the dialog is dismissed; if a request is
                // needed, its outcome arrives later through the EasyPermissions callbacks.
                checkPermission();
                dialog.dismiss();
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查打电话权限
     */
    private void checkPermission() {
        String[] permsCall = {"android.permission.CALL_PHONE"};
        // When the permission is held the call starts immediately; otherwise requestPermissions
        // shows the rationale with request code 0, and the result returns through
        // onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, permsCall)) {
            // 请求得到授权
            startCallActivity();
        } else {
            // 没有授权，请求权限
            EasyPermissions.requestPermissions(this, "联系客服" + getString(R.string.request_call_phone_permission), 0,
                    permsCall);
        }
    }

    /**
     * 跳转打电话界面
     */
    private void startCallActivity() {
        // ACTION_CALL places the call directly and needs CALL_PHONE, so both routes here pass the
        // permission check first; for the number 4001234567 the URI is tel:4001234567.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber)));
    }

    /**
     * EasyPermission 回调方法
     *
     * @param requestCode 请求码
     * @param perms       权限组
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked, so any granted request calls the current mobileNumber.
        startCallActivity();
    }

    /**
     * EasyPermission 回调方法
     *
     * @param requestCode 请求码
     * @param perms       权限组
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Passes the same rationale text to deniedDialog; a denial that is not permanent shows
        // nothing further.
        deniedDialog(perms, "联系客服" + getString(R.string.request_call_phone_permission));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 当权限被永久拒绝的时候弹出设置对话框
     */
    public void deniedDialog(List<String> perms, String rationale) {
        // Only a permanent denial opens the settings dialog, because the system no longer shows
        // its own prompt for those permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; no other action follows.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .build()
                    .show();
        }
    }
}
