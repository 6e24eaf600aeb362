/*
 * Second step of changing the account phone: the user requests a code for a new number, enters it
 * and submits the change. sendCode posts the typed number and, on success, starts a one-minute
 * countdown that locks the send button and stores the number in mNewPhoneNum. toNext submits that
 * stored number with the code, then on success updates the in-memory and saved phone, posts a
 * refresh event and closes. The next button can only be clicked while the code field holds exactly
 * four characters.
 */
package com.norbevan.vcytravel.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChangePhoneSendCodeRequest;
import com.norbevan.vcytravel.net.result.LoginBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneSecondActivity extends BaseActivity {
    EditText mEditNewPhone;
    TextView mTextBtnSendCode;
    EditText mEditBtnCode;
    Button mBtnNext;
    private TimeCount time;
    /**
     * Number a code was last sent to, set only after a successful send and empty until then;
     * toNext submits this value, not whatever the field holds now.
     */
    private String mNewPhoneNum = "";

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        setContentView(R.layout.act_change_phone_second);
        ButterKnife.bind(this);
        initToolBar("验证新手机号");

    }

    @Override
    protected void initData() {
        mTextBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        // 60000 ms in total with a tick every 1000 ms, so the send button counts down about once a
        // second for a minute.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

        mEditBtnCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly four characters enables next: typing 1234 turns it blue and clickable,
                // and a fifth digit or a deletion greys it out again.
                if (editable.length() == 4) {
                    mBtnNext.setClickable(true);
                    mBtnNext.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                } else {
                    mBtnNext.setClickable(false);
                    mBtnNext.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
        // Set after the listener because setOnClickListener makes a view clickable; this keeps
        // next disabled until the watcher sees four characters.
        mBtnNext.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick or finish touches views after destruction; the null check covers
        // the case where the timer was never created.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 下一步，提交新的手机号
     */
    private void toNext() {

        ChangePhoneSendCodeRequest sendCodeRequest = new ChangePhoneSendCodeRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                mNewPhoneNum, mEditBtnCode.getText().toString().trim());

        mNetManager.getData(ServerApi.Api.CHANGE_PHONE_UPDATE_NEW_PHONE_URL, sendCodeRequest, new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean response, Call call, Response response2) {
                time.cancel();
                // The new number goes to the ServerApi field and also to shared preferences under
                // Constant.PHONE, so later reads of either one see it.
                ServerApi.USER_PHONE = mNewPhoneNum;
                SharedPreferencesUtils.put(ChangePhoneSecondActivity.this, Constant.PHONE, ServerApi.USER_PHONE);
                ToastUtils.showToast(ChangePhoneSecondActivity.this, "更换成功");
                EventBus.getDefault().post(new MessageEvent("event_bus_refresh_user_info", 1));//刷新用户数据
                finish();
            }

            @Override
            public void onErrors(String code, String msg) {
                // Stops the countdown and runs the finish handler directly to restore the resend
                // button after a failed change.
                time.cancel();
                time.onFinish();
                ToastUtils.showToast(ChangePhoneSecondActivity.this, msg);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {


        ChangePhoneSendCodeRequest sendCodeRequest = new ChangePhoneSendCodeRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                mEditNewPhone.getText().toString());

        mNetManager.getData(ServerApi.Api.CHANGE_PHONE_SEND_CODE_URL, sendCodeRequest, new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean response, Call call, Response response2) {
                // The timer starts only after a successful send, so a failed send leaves the
                // button clickable for a retry.
                time.start();
                ToastUtils.showToast(ChangePhoneSecondActivity.this, "发送验证码成功");
                // Read from the field when the reply arrives, trimmed, and kept for toNext.
                mNewPhoneNum = mEditNewPhone.getText().toString().trim();
            }

            @Override
            public void onErrors(String code, String msg) {

                ToastUtils.showToast(ChangePhoneSecondActivity.this, msg);
            }
        });

    }

    /**
     * 验证码倒计时定时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {
            // Restores the send button for another request; toNext's error path also calls this
            // directly.
            mTextBtnSendCode.setText(R.string.verify_again);
            mTextBtnSendCode.setClickable(true);
            mTextBtnSendCode.setTextColor(getResources().getColor(R.color.master_color));
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            // Kept unclickable on every tick so a second send cannot start while counting down.
            mTextBtnSendCode.setClickable(false);
            // Whole seconds left: with 45300 ms remaining, integer division gives 45, shown after
            // the str_send text.
            mTextBtnSendCode.setText(getString(R.string.str_send) + millisUntilFinished / 1000 + "s");
            mTextBtnSendCode.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }
}
