/*
 * Signs a user in with a phone number and a four-character SMS code. Tapping the code link
 * validates the number, starts a 60-second TimeCount that locks the link, and requests a code.
 * Tapping login checks the code length and the agreement checkbox before toLogin sends the number
 * and code to the server. On success the returned user id, token and related values go into
 * ServerApi's static fields and SharedPreferences, and other screens are told through a broadcast
 * and EventBus. The activity then closes or moves on to AuthenticationNewActivity, while text
 * watchers and the checkbox listener keep the login button's state in step with the inputs.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.LoginRequestNew;
import com.norbevan.vcytravel.net.request.SendCodeRequest;
import com.norbevan.vcytravel.net.result.GetCodeBean;
import com.norbevan.vcytravel.net.result.LoginBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apaches.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 登录页
 */

public class LoginActivity extends BaseActivity {

    /**
     * These fields are package-private because LoginActivity$$ViewBinder assigns them directly
     * when ButterKnife.bind runs in initView. They are null before that call.
     */
    EditText etPhone;
    EditText etPassword;
    TextView tvRegister;
    TextView tvForget;
    Button btnLogin;
    CheckBox btnCheckbox;
    TextView tvCode;
    /**
     * Created in initData with 60000 ms in total and 1000 ms ticks. The code link starts it, and
     * it is cancelled on login success, on login error and in onDestroy.
     */
    private TimeCount time;
    TextView rent_deal;
    TextView tv_reminder;

    /**
     * Set from the trimmed code field each time login is tapped, not from a server reply; toLogin
     * sends it together with the phone number.
     */
    private String verifyCode; //收到的验证码
    /**
     * Guards the delayed loading indicator in toLogin. It is set true when a request starts and
     * cleared by a reply that arrives within a second, so the pending show is skipped.
     */
    private boolean isShowLoading = true;
    /**
     * Mirrors the checkbox state. Both the login button's colour and the check in onClick read it.
     */
    private boolean isAgreementChecked = false; //是否勾选用户协议

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks the views up in it. Binding
        // must in turn come before initListener, which dereferences the bound fields.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_login));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    @Override
    protected void initData() {
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks that would otherwise keep writing to tvCode after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 登陆
     */
    private void toLogin() {
        // Loading is shown only if the request is still pending after one second. Example: a reply
        // at 400 ms sets isShowLoading false, so the runnable posted for 1000 ms does nothing; a
        // reply at 1500 ms finds the indicator already showing and stops it.
        isShowLoading = true;
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) LoadingUtils.getInstance().showLoading(LoginActivity.this);
            }
        }, 1000);
        // verifyCode holds the trimmed text of the code field, already checked in onClick to be
        // exactly 4 characters.
        LoginRequestNew loginRequestNew = new LoginRequestNew(etPhone.getText().toString(), verifyCode);
        mNetManager.getData(ServerApi.Api.LOGIN_BY_CODE, loginRequestNew, new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean loginBean, Call call, Response response) {
                // Same one-second split as on the show side. Before the delayed show fires,
                // clearing the flag is enough; after it fires, the indicator has to be stopped
                // explicitly.
                if (System.currentTimeMillis() - startTime < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(LoginActivity.this);
                }
                // Session values go first into ServerApi's static fields, and the same values are
                // then written to SharedPreferences below. The stored password is the MD5 hex of
                // the trimmed etPassword text.
                ServerApi.USER_PHONE = etPhone.getText().toString().trim();
                ServerApi.USER_PASSWORD = DigestUtils.md5Hex(etPassword.getText().toString().trim());
                ServerApi.USER_ID = loginBean.getUserId();
                ServerApi.TOKEN = loginBean.getToken();
                ServerApi.HUANXIN_PASSWORD = loginBean.getPassword(); //密码
                ServerApi.ISRREPAY = loginBean.getIsRrepay();
                // USER_NAME is replaced only by a non-empty name. Otherwise the earlier value
                // stays and is still persisted below.
                if (!TextUtils.isEmpty(loginBean.getUserName())) ServerApi.USER_NAME = loginBean.getUserName();//用户名
                getTrackId();
                CommonUtils.UmengMap(LoginActivity.this, "user_login", "userid", ServerApi.USER_ID);
                MobclickAgent.onProfileSignIn(ServerApi.USER_ID);
                SharedPreferencesUtils.put(LoginActivity.this, "isRrepay", ServerApi.ISRREPAY);
                SharedPreferencesUtils.put(LoginActivity.this, "isLogins", true);
                SharedPreferencesUtils.put(LoginActivity.this, Constant.USER_ID, ServerApi.USER_ID);
                SharedPreferencesUtils.put(LoginActivity.this, Constant.USER_TOKEN, ServerApi.TOKEN);
                SharedPreferencesUtils.put(LoginActivity.this, Constant.PHONE, ServerApi.USER_PHONE);
                SharedPreferencesUtils.put(LoginActivity.this, Constant.PASSWORD, ServerApi.USER_PASSWORD);
                SharedPreferencesUtils.put(LoginActivity.this, Constant.HXPASSWORD, ServerApi.HUANXIN_PASSWORD);
                SharedPreferencesUtils.put(LoginActivity.this, Constant.USER_NAME, ServerApi.USER_NAME);
                rentalApplication.restoreLoginState();
                Intent intent = new Intent();
                // Receivers of BROADCAST_ACTION_Login get refreshHome=true. EventBus subscribers
                // get the login event right after that.
                intent.setAction(Constant.BROADCAST_ACTION_Login);
                intent.putExtra("refreshHome", true);
                sendBroadcast(intent);
                EventBus.getDefault().post(new MessageEvent("LoginActivity_login_in", "1"));
                /**
                 * IS_FIRST_LOGIN
                 *  key为 true 显示白色点
                 */
                if ((Boolean) SharedPreferencesUtils.get(LoginActivity.this, Constant.IS_FIRST_LOGIN, true)) {
                    SharedPreferencesUtils.put(LoginActivity.this, "isshown_icon_white", true);
                    SharedPreferencesUtils.put(LoginActivity.this, "isFirst", true);
                } else {
                    SharedPreferencesUtils.put(LoginActivity.this, "isshown_icon_white", false);
                    SharedPreferencesUtils.put(LoginActivity.this, "isFirst", false);
                }
                EventBus.getDefault().post(new MessageEvent("getPushMessage", "1"));
                /**
                 * loginType
                 * 0未完善个人信息 1完善个人信息
                 */
                int loginType = loginBean.getLoginType();
                // Only loginType 1 and 0 are handled. Type 1 clears a set isMapFindCar flag and
                // closes this screen; type 0 opens AuthenticationNewActivity with turnTag
                // "RegisterActivity" and closes. Any other value leaves the login screen open.
                if (loginType == 1) {
                    if (sp.getBoolean("isMapFindCar", false)) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isMapFindCar", false);
                        EditorUtils.fastCommit(editor);
                    }
                    ActivityManagerUtils.getInstance().killActivity(LoginActivity.class);
                } else if (loginType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("turnTag", "RegisterActivity");
                    startActivity(AuthenticationNewActivity.class, bundle);
                    ActivityManagerUtils.getInstance().killActivity(LoginActivity.class);
                }
                // Stops the code countdown once the login has gone through.
                time.cancel();
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (System.currentTimeMillis() - startTime < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(LoginActivity.this);
                }

                ToastUtils.showToast(LoginActivity.this, errorMsg);
                // On failure the code field is cleared and the countdown is cancelled. onFinish is
                // then called directly, so the code link is re-enabled at once instead of after
                // the full 60 seconds.
                etPassword.setText("");
                time.cancel();
                time.onFinish();
            }
        });
    }

    /**
     * 提示登录已过期
     */
    private void dialog(final String phone, final String password, final String user_id, final String token) {
        // Builds the session-expired dialog. OK forwards the four given values as extras to
        // VerificationPhoneActivity and closes the dialog; cancel only closes it.
        RelativeLayout viewCustom = (RelativeLayout) LayoutInflater.from(LoginActivity.this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is placed after show() because AlertDialog installs its own content
        // when first shown, which would replace a view set earlier.
        window.setContentView(viewCustom);
        TextView dialogText = (TextView) viewCustom.findViewById(R.id.tv_dialog_message);

        Button btnCancel = (Button) viewCustom.findViewById(R.id.dialog_cancel);
        Button btnSure = (Button) viewCustom.findViewById(R.id.dialog_ok);
        ImageView ivTitle = (ImageView) viewCustom.findViewById(R.id.iv_dialog_title);

        ivTitle.setImageResource(R.mipmap.ic_laugh_d);
        dialogText.setText(R.string.str_login_outdate);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("password", password);
                bundle.putString("user_id", user_id);
                bundle.putString("token", token);
                startActivity(VerificationPhoneActivity.class, bundle);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view. Clicks on btnCheckbox, which has no case in
        // this switch, only get that base handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // The code field is read and trimmed on every tap. A length other than 4 is
                // rejected before the agreement is checked, so the code-error toast wins when both
                // checks fail.
                verifyCode = etPassword.getText().toString().trim();
                if (verifyCode != null && verifyCode.length() == 4) {
                    if (isAgreementChecked) {
                        toLogin();
                    } else {
                        ToastUtils.showToast(this, "请勾选315智慧出行《用户协议》和《租车协议》");
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, "验证码错误");
                }

                break;
            // 忘记密码
            case R.id.tv_forget:
                MobclickAgent.onEvent(LoginActivity.this, "user_forgetpwd");
                Bundle bundle = new Bundle();
                bundle.putString("tag", "ForgetPasswordActivity");
                startActivity(ForgetPasswordActivity.class, bundle);
                break;
            case R.id.tv_register:
                Bundle bundle1 = new Bundle();
                bundle1.putString("tag", "RegisterActivity");
                startActivity(RegisterActivity.class, bundle1);
                break;
            case R.id.tv_reminder:
                startWebViewActivity("http://api.travel.example//userprotocol.html", "用户协议", false);
                CommonUtils.UmengMap(this, "btn_sidebar_systemSettings_agreement", "tag", "userprotocol");
                break;
            case R.id.rent_deal:
                startWebViewActivity("http://api.travel.example//rentprotocol.html", "租车协议", false);
                break;
            case R.id.tv_code:
                // An empty number shows the prompt and an invalid one shows the phone-number
                // error; in both cases the countdown stays idle. A valid number starts the
                // 60-second countdown before the request is sent, and the countdown runs whether
                // or not sending succeeds.
                String phones = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phones)) {
                    ToastUtils.showToast(this, getString(R.string.str_tishi));
                } else if (!StringUtils.isMobilePhoneNumber(phones)) {
                    ToastUtils.showToast(this, getString(R.string.error_phonenumber));
                    return;
                } else {
                    time.start();
                    SendCode(phones);
                }
                break;
        }
    }

    /**
     * 获取验证码
     *
     * @param phones
     */
    private void SendCode(String phones) {
        // A success reply with errcode 0 shows a toast, other errcodes show nothing, and a failed
        // request shows the returned message.
        SendCodeRequest sendCodeRequest = new SendCodeRequest(phones,"1");
        mNetManager.getData(ServerApi.Api.GET_CODE_FOR_LOGIN, sendCodeRequest, new JsonCallback<GetCodeBean>(GetCodeBean.class) {
            @Override
            public void onSuccess(GetCodeBean getCodeBean, Call call, Response response) {
                if (getCodeBean.getErrcode() == 0) {
                    ToastUtils.showToast(LoginActivity.this, "发送验证码成功");
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                ToastUtils.showToast(LoginActivity.this, errorMsg);
            }
        });

    }

    private void initListener() {


        tv_reminder.setOnClickListener(this);
        rent_deal.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        // The button starts non-clickable and grey. The watchers below make it clickable once the
        // inputs look complete, whatever the agreement state; the agreement only affects the
        // colour.
        btnLogin.setClickable(false);
        btnCheckbox.setOnClickListener(this);
        btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone length above 10 means 11 or more characters. For example, 11 digits plus
                // a 4-character code make the button clickable, blue if the agreement is ticked
                // and grey otherwise.
                if (s.length() > 10 && etPassword.getText().length() == 4) {
                    btnLogin.setClickable(true);
                    if (isAgreementChecked) {
                        btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                    } else {
                        btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                    }
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                }
            }
        });

        btnCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {//选中
                    isAgreementChecked = true;
                } else {
                    isAgreementChecked = false;
                }
                // The checkbox changes only the colour, not clickability, so an unticked agreement
                // is enforced by the check in onClick.
                if (etPhone.getText().length() > 10
                        && etPassword.getText().length() == 4 && isAgreementChecked) {
                    btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only the code length. Clickability and colour then follow the same rules
                // as in the phone watcher.
                if (s.length() == 4) {
                    btnLogin.setClickable(true);
                    if (isAgreementChecked) {
                        btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                    } else {
                        btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                    }

                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                }
            }
        });
    }


    //60秒倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Also called directly from the login error path, so it must work without the timer
            // having run to the end.
            tvCode.setText(R.string.verify_again);
            tvCode.setClickable(true);
            tvCode.setTextColor(getResources().getColor(R.color.master_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick keeps the link disabled and shows str_send plus the whole seconds left.
            // For example, 45300 ms remaining gives 45300 / 1000 = 45, shown as "45s".
            tvCode.setClickable(false);
            tvCode.setText(getString(R.string.str_send) + millisUntilFinished / 1000 + "s");
            tvCode.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }

}
