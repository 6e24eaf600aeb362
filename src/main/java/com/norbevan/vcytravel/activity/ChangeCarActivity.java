/*
 * Submits a reason for changing the car on an order, together with the order number passed in
 * through the intent extra "orderNo". A confirm click accepts only a non-empty trimmed reason and
 * then sends a ChangeCarRequest. A loading dialog appears only if the reply takes longer than one
 * second; a shared flag lets the reply cancel the delayed dialog. On success the screen posts a
 * "change_car_ing" event and closes itself; on error it stays open with a toast.
 */
package com.norbevan.vcytravel.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChangeCarRequest;
import com.norbevan.vcytravel.net.result.MessageEvent;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:换车界面
 */

public class ChangeCarActivity extends BaseActivity {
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
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.et_change_reason)
    EditText etChangeReason;
    @BindView(R.id.tv_return_confirm)
    TextView tvReturnConfirm;
    private String orderNo;
    private String strReason;
    /**
     * Shared by the delayed runnable and the network callbacks. A reply within one second sets it
     * false so the runnable skips the dialog.
     */
    private boolean isShowLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_changecar1);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.change_car));
        // The launching intent must carry extras containing "orderNo".
        orderNo = getIntent().getExtras().getString("orderNo");
        // A missing or empty number leaves the label as the layout has it. The request still sends
        // the field as it is.
        if (orderNo != null && !TextUtils.isEmpty(orderNo)) {
            tvOrderNo.setText(orderNo);
        }
        // Sends confirm clicks to onClick below.
        tvReturnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return_confirm:
                // Trimming means a reason of only spaces, such as "   ", becomes "" and is
                // rejected.
                strReason = etChangeReason.getText().toString().trim();
                if (strReason != null && !TextUtils.isEmpty(strReason)) {
                    RequestChange();
                } else {
                    ToastUtils.showToast(this, "换车原因不能为空");
                }
                break;
        }
    }

    /**
     * 换车传订单号的接口
     */
    private void RequestChange() {
        // Start time, compared in the callbacks against the one-second delay.
        final long time = System.currentTimeMillis();
        // Reset for each request so a previous reply cannot suppress this request's dialog.
        isShowLoading = true;
        // 请求超过1秒仍未返回时才显示加载框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading)
                    LoadingUtils.getInstance().showLoading(ChangeCarActivity.this);
            }
        }, 1000);
        // strReason was set in onClick just before this call.
        ChangeCarRequest changeCarRequest = new ChangeCarRequest(ServerApi.USER_ID, ServerApi.TOKEN, strReason, orderNo);
        mNetManager.getData(ServerApi.Api.CHANGE_FOR_LONGRENT, changeCarRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                // A reply after 400 ms clears the flag, so the runnable at 1000 ms shows nothing.
                // A reply after 1500 ms finds the dialog already showing and stops it.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(ChangeCarActivity.this);
                }
                ToastUtils.showToast(ChangeCarActivity.this, "换车成功");
                // Informs subscribers listening for the "change_car_ing" tag before this screen
                // closes.
                EventBus.getDefault().post(new MessageEvent("change_car_ing", "true"));
                ActivityManagerUtils.getInstance().killActivity(ChangeCarActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                // Same timing rule as success, so the dialog is either never shown or stopped.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(ChangeCarActivity.this);
                }
                // The screen stays open after an error, so the reason can be submitted again.
                ToastUtils.showToast(ChangeCarActivity.this, message);
            }
        });
    }
}
