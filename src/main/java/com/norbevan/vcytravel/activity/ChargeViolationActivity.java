/*
 * Shows the reply to a charge-violation order and lets the user phone customer service. initView
 * sets the layout, binds the view fields and wires the call button. initData asks the server about
 * the order whose number arrived as the "orderNo" extra, then fills the text fields, loads up to
 * three thumbnails with Glide and records their URLs. The response callback sets serviceTelephone
 * and mpicList, which the call button and thumbnail listeners read later. Calling runs from a
 * confirmation dialog through a CALL_PHONE check to a direct ACTION_CALL intent.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.OrderEvaluateRequest;
import com.norbevan.vcytravel.net.result.ChargeViolationBean;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class ChargeViolationActivity extends BaseActivity {

    /**
     * Filled in by the generated view binder during ButterKnife.bind, which is why these fields
     * are not private.
     */
    TextView mTextOrderNo;
    TextView mTextVehNo;
    TextView mTextTime;
    TextView mTextDesc;
    ImageView mImage1;
    ImageView mImage2;
    ImageView mImage3;
    Button mTextBtnCall;

    /**
     * Null until a successful response sets it; the dialog text and the dial intent both use
     * whatever value it holds at click time.
     */
    private String serviceTelephone;
    /**
     * URLs of the non-empty pictures in the response, in the order one, two, three; handed whole
     * to the picture viewer.
     */
    ArrayList<String> mpicList = new ArrayList<>();

    @Override
    protected void initView() {
        // The layout must be set before binding, since the binder looks up every field by id and
        // fails on a missing view.
        setContentView(R.layout.act_charge_violation);
        initToolBar("回复信息");

        ButterKnife.bind(this);

        mTextBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // serviceTelephone is read when the button is clicked, not when the listener is
                // set, so it reflects the latest response.
                DialogCall(serviceTelephone);
            }
        });

    }

    /**
     * Shows a confirmation dialog built from the custom_dialog layout; OK moves on to the
     * permission check and dial, cancel only closes it.
     */
    private void DialogCall(final String phone) {
        final RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes first so the custom view placed into the window afterwards replaces the
        // content AlertDialog sets up when shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        TextView messText = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView iv_title = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);
        iv_title.setImageResource(R.mipmap.ic_laugh_d);
        messText.setText(getString(R.string.str_check_ok) + phone);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                // The dialog closes either way, whether the call starts or a permission request
                // appears.
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 处理拨号和动态授权
     */
    private void checkPermission() {
        final String[] permissions = {Manifest.permission.CALL_PHONE};
        // With permission granted the call starts at once; otherwise the system request is raised
        // with request code 0 and no call is placed from here.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startCallActivity();
        } else {
            EasyPermissions.requestPermissions(this, "联系客服" + getString(R.string.request_call_phone_permission), 0, permissions);
        }
    }

    /**
     * 拨打电话
     */
    private void startCallActivity() {
        // ACTION_CALL dials without a further confirmation screen and needs CALL_PHONE, which is
        // why only checkPermission reaches this method.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTelephone));
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Both callbacks stop this indicator, so it does not stay up after either outcome.
        LoadingUtils.getInstance().showLoading(this);
        OrderEvaluateRequest request = new OrderEvaluateRequest(ServerApi.USER_ID, ServerApi.TOKEN, getIntent().getStringExtra("orderNo"));
        mNetManager.getData(ServerApi.Api.GET_CHARGE_VIOLATION_URL, request, new JsonCallback<ChargeViolationBean>(ChargeViolationBean.class) {
            @Override
            public void onSuccess(ChargeViolationBean bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(ChargeViolationActivity.this);
                // With a null body every view stays as laid out and serviceTelephone stays null.
                if(bean == null) return;
                // The order number shown is the extra passed in, not a field of the response.
                mTextOrderNo.setText(getIntent().getStringExtra("orderNo"));
                serviceTelephone = bean.getServiceTelephone();
                // An empty remark keeps whatever text the layout gives mTextDesc.
                if(!TextUtils.isEmpty(bean.getRemark())){
                    mTextDesc.setText(bean.getRemark());
                }
                mTextTime.setText(bean.getCreateTime());
                mTextVehNo.setText(bean.getVehNo());
                final String oneImg = bean.getOneUrl();
                final String twoImg = bean.getSecondUrl();
                final String threeImg = bean.getThirdUrl();
                if (!TextUtils.isEmpty(oneImg)) {
                    mpicList.add(oneImg);
                    Glide.with(ChargeViolationActivity.this).load(oneImg).into(mImage1);
                }
                if (!TextUtils.isEmpty(twoImg)) {
                    mpicList.add(twoImg);
                    Glide.with(ChargeViolationActivity.this).load(twoImg).into(mImage2);
                }
                if (!TextUtils.isEmpty(threeImg)) {
                    mpicList.add(threeImg);
                    Glide.with(ChargeViolationActivity.this).load(threeImg).into(mImage3);
                }
                // Each thumbnail opens the viewer at its position in mpicList, counting only the
                // non-empty URLs before it.
                mImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cheLargePic(0);
                    }
                });
                mImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: oneImg empty with twoImg and threeImg present gives mpicList
                        // [twoImg, threeImg]; mImage2 opens index 0 and mImage3 opens 0 + 1 = 1.
                        cheLargePic(TextUtils.isEmpty(oneImg) ? 0 : 1);
                    }
                });
                mImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cheLargePic((TextUtils.isEmpty(oneImg) ? 0 : 1) + (TextUtils.isEmpty(twoImg) ? 0 : 1));
                    }
                });

            }

            @Override
            public void onErrors(String code, String msg) {
                // Errors only stop the loading indicator; code and msg are not shown and the views
                // keep their layout content.
                LoadingUtils.getInstance().stopLoading(ChargeViolationActivity.this);
            }
        });

    }

    /**
     * Passes the whole list plus the start index; the bundle keys come from string resources, so
     * the viewer has to read the same keys.
     */
    private void cheLargePic(int which) {
        Intent intent = new Intent(ChargeViolationActivity.this, LookPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getResources().getString(R.string.bundle_key_look_picture_which), which);
        bundle.putStringArrayList(getResources().getString(R.string.bundle_key_look_picture), mpicList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
