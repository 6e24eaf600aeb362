/*
 * Screen that lets the logged-in user close their account after confirming a code sent to the
 * phone number shown. Sending a code starts a 60-second TimeCount that locks the send label.
 * Typing exactly four characters enables the next button. toNext then checks the code with the
 * server, and toBalance asks for the balance. A zero balance goes straight to toCancelUser, while
 * any other value first shows a dialog that must be agreed to. Every request carries
 * ServerApi.USER_ID and ServerApi.TOKEN, and a successful cancellation clears the login and closes
 * all activities.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChangeIdentityCancellationRequest;
import com.norbevan.vcytravel.net.request.ChangePhoneSendCodeRequest;
import com.norbevan.vcytravel.net.request.NewChangePhoneSendCodeRequest;
import com.norbevan.vcytravel.net.result.LoginBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class PhoneCancellationActivity extends BaseActivity {


    @BindView(R.id.act_change_phone_first_text_phone_num)
    TextView mTextPhoneNum;
    @BindView(R.id.act_change_phone_first_text_btn_send_code)
    TextView mTextBtnSendCode;
    @BindView(R.id.edit_btn_code)
    EditText mEditBtnCode;
    @BindView(R.id.btn_next)
    Button mBtnNext;


    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.act_phone_cancellation);
        ButterKnife.bind(this);
        initToolBar("注销账户");
    }

    @Override
    protected void initData() {
        // sendCode and toNext both read the phone number back from this label, not from ServerApi.
        mTextPhoneNum.setText(ServerApi.USER_PHONE);
        mTextBtnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        // Created once here, 60000 ms in total with a tick every 1000 ms, so that sendCode can
        // start it and onDestroy can cancel the same instance.
        time = new TimeCount(60000, 1000);
        mEditBtnCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly four enables the button; with 3 or 5 characters it
                // stays disabled and grey. The length is counted before trimming, while toNext
                // sends the trimmed text.
                if (s.length() == 4) {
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
            public void onClick(View v) {
                toNext();

            }
        });
    }

    private void toNext() {

        ChangePhoneSendCodeRequest changePhoneSendCodeRequest = new ChangePhoneSendCodeRequest(ServerApi.USER_ID,
                ServerApi.TOKEN, mTextPhoneNum.getText().toString(), mEditBtnCode.getText().toString().trim());
        // Only a successful code check moves on to the balance query; an error shows the server
        // message and leaves the screen unchanged.
        mNetManager.getData(ServerApi.Api.CheckCancelCode_PHONE_CONFIRM_CODE_URL, changePhoneSendCodeRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                //跳转
                toBalance();
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(PhoneCancellationActivity.this, msg);
            }
        });
    }

    private void toBalance() {
        ChangeIdentityCancellationRequest changeIdentityCancellationRequest =
                new ChangeIdentityCancellationRequest(ServerApi.USER_ID, ServerApi.TOKEN);

        mNetManager.getData(ServerApi.Api.BALANCE_USER_URL, changeIdentityCancellationRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {

                // The result is unboxed as a double. A balance of 0.0 cancels at once, while any
                // other amount, for example 12.5, first asks for agreement in toPopView.
                double data = (double) object;
                if (data == 0) {
                    toCancelUser();
                } else {
                    toPopView();
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(PhoneCancellationActivity.this, msg);
            }
        });

    }

    private void toPopView() {
        //dialog参数设置
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  //先得到构造器
        builder.setMessage(getResources().getString(R.string.need_Phone_Cancellation));
        builder.setTitle("提示");
        // The dialog can't be dismissed by back or an outside touch, so the user has to choose one
        // of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toCancelUser();
            }
        }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Disagreeing closes only this screen and leaves the account active.
                ActivityManagerUtils.getInstance().killActivity(PhoneCancellationActivity.class);
            }
        });
        //参数都设置完成了，创建并显示出来
        builder.create().show();
    }

    private void toCancelUser() {
        ChangeIdentityCancellationRequest changeIdentityCancellationRequest =
                new ChangeIdentityCancellationRequest(ServerApi.USER_ID, ServerApi.TOKEN);

        mNetManager.getData(ServerApi.Api.CANCEL_USER_URL, changeIdentityCancellationRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                ToastUtils.showToast(PhoneCancellationActivity.this, "注销成功");
                // The login is cleared and need_agree is set to 1 before all activities are
                // closed. PrivacyActivity writes 0 to the same key.
                rentalApplication.clearLogin();
                SharedPreferencesUtils.put(PhoneCancellationActivity.this, "need_agree", 1);
                ActivityManagerUtils.getInstance().killAllActivity();
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(PhoneCancellationActivity.this, msg);
            }
        });
    }

    /**
     * Shared by initData, sendCode and onDestroy. Cancelling it in onDestroy stops its callbacks
     * from touching the label after the screen is gone.
     */
    private PhoneCancellationActivity.TimeCount time;

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * While it runs, the send label is unclickable and grey and shows whole seconds left; for
     * example, 45000 ms remaining shows as 45s. onFinish restores the click, the retry text and
     * the main color.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            mTextBtnSendCode.setText(R.string.verify_again);
            mTextBtnSendCode.setClickable(true);
            mTextBtnSendCode.setTextColor(getResources().getColor(R.color.master_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            mTextBtnSendCode.setClickable(false);
            mTextBtnSendCode.setText(getString(R.string.str_send) + millisUntilFinished / 1000 + "s");
            mTextBtnSendCode.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }

    //发送验证码接口
    private void sendCode() {

        //发送验证码
        NewChangePhoneSendCodeRequest newChangePhoneSendCodeRequest = new NewChangePhoneSendCodeRequest(ServerApi.USER_ID, ServerApi.TOKEN, mTextPhoneNum.getText().toString(),
                 "4");
        // The returned LoginBean is not read; only success or failure matters here.
        mNetManager.getData(ServerApi.Api.POST_cancelSendCode_URL, newChangePhoneSendCodeRequest, new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean loginBean, Call call, Response response) {
                ToastUtils.showToast(PhoneCancellationActivity.this, "发送验证码成功");
                // The countdown starts only after the server accepts the send, so after a failed
                // send the label keeps its previous state.
                time.start();

            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(PhoneCancellationActivity.this, msg);
            }
        });
    }
}
