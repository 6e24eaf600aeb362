/*
 * First step of changing the user's phone number: it shows the current number, asks the server to
 * send a verification code to it, and checks the four-character code the user types before moving
 * on to ChangePhoneSecondActivity. initView sets and binds the layout; initData fills in the
 * number and wires the send button, the code watcher and the next button. A 60-second TimeCount
 * starts only after the server accepts a send request. It locks the send button while it runs and
 * is cancelled on success or on destroy.
 */
package com.norbevan.vcytravel.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChangePhoneSendCodeRequest;
import com.norbevan.vcytravel.net.result.LoginBean;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePhoneFirstActivity extends BaseActivity {

    @BindView(R.id.act_change_phone_first_text_phone_num)
    TextView mTextPhoneNum;
    @BindView(R.id.act_change_phone_first_text_btn_send_code)
    TextView mTextBtnSendCode;
    @BindView(R.id.edit_btn_code)
    EditText mEditBtnCode;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Shared by sendCode, which starts it, and by toNext and onDestroy, which cancel it; it stays
     * null until initData creates it.
     */
    private TimeCount time;

    @Override
    protected void initView() {
        setContentView(R.layout.act_change_phone_first);
        ButterKnife.bind(this);
        initToolBar("更换手机号");
    }

    @Override
    protected void initData() {
        mTextPhoneNum.setText(ServerApi.USER_PHONE);

        mTextBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });

        // 60000 ms with a tick every 1000 ms, so the send button stays locked for about a minute
        // after each successful send.
        time = new TimeCount(60000, 1000);

        mEditBtnCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The next button is enabled only at exactly four characters, so three or five
                // typed characters leave it grey and disabled; the length is counted before
                // trimming, while toNext sends the trimmed code.
                if (editable.length() == 4) {
                    mBtnNext.setEnabled(true);
                    mBtnNext.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                } else {
                    mBtnNext.setEnabled(false);
                    mBtnNext.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNext();
            }
        });
    }

    private void toNext() {
        // The loading dialog is shown at once here, and each of the two callbacks stops it before
        // doing anything else.
        LoadingUtils.getInstance().showLoading(this);
        ChangePhoneSendCodeRequest request = new ChangePhoneSendCodeRequest(
                ServerApi.USER_ID, ServerApi.TOKEN, mTextPhoneNum.getText().toString(), mEditBtnCode.getText().toString().trim());
        mNetManager.getData(ServerApi.Api.CHANGE_PHONE_CONFIRM_CODE_URL, request, new JsonCallback<Object>(
                Object.class) {

            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                // The timer is cancelled once the next screen starts, so its ticks stop updating
                // this screen's views.
                startActivity(ChangePhoneSecondActivity.class);
                finish();
                time.cancel();
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(ChangePhoneFirstActivity.this, msg);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Uses the constructor without a code: when asking for a code to be sent, the request
        // carries only the user id, token and phone number.
        ChangePhoneSendCodeRequest request = new ChangePhoneSendCodeRequest(
                ServerApi.USER_ID, ServerApi.TOKEN, mTextPhoneNum.getText().toString());
        mNetManager.getData(ServerApi.Api.CHANGE_PHONE_SEND_CODE_URL, request, new JsonCallback<LoginBean>(
                LoginBean.class) {

            @Override
            public void onSuccess(LoginBean bean, Call call, Response response) {
                ToastUtils.showToast(ChangePhoneFirstActivity.this, "发送验证码成功");
                // The countdown starts only when the server confirms the send, so a failed request
                // leaves the send button usable for a retry.
                time.start();
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                ToastUtils.showToast(ChangePhoneFirstActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the activity is gone; the null
        // check covers a timer that was never created.
        if (time != null) {
            time.cancel();
        }
    }

    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the send button on every tick; whole seconds come from integer division, so
            // 42999 ms left shows 42 and "s" after the str_send text.
            mTextBtnSendCode.setClickable(false);
            mTextBtnSendCode.setText(getString(R.string.str_send) + millisUntilFinished / 1000 + "s");
            mTextBtnSendCode.setTextColor(getResources().getColor(R.color.text_grey));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again and shows the
            // verify_again text in the main color.
            mTextBtnSendCode.setText(R.string.verify_again);
            mTextBtnSendCode.setClickable(true);
            mTextBtnSendCode.setTextColor(getResources().getColor(R.color.master_color));
        }
    }
}
