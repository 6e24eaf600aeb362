/*
 * Confirms a login with a text message code. initData takes phone, password, user id and token
 * from the intent and asks SendCodeUtils to send a code. A text watcher enables the confirm button
 * only when more than three characters are typed. On confirm, the MD5 hex of the typed code is
 * checked against a stored hash. On a match, the credentials go into the ServerApi statics and
 * shared preferences, a login broadcast is sent, and the flow either closes this screen and
 * LoginActivity or opens MainActivity.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.utils.SendCodeUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.apaches.commons.codec.digest.DigestUtils;

/**
 * 验证码确认界面
 */

public class VerificationPhoneActivity extends BaseActivity  {
    /**
     * Filled by the generated view binder, which assigns them directly, so they cannot be private.
     */
    EditText etCode;
    Button btnConfirm;
    private String phone;
    private String password;

    private String user_id;
    private String token;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_verification_phone);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_verification));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();

    }

    private void initListener() {
        // The activity itself handles the click in onClick; the button starts unclickable until
        // the watcher sees enough input.
        btnConfirm.setOnClickListener(this);
        btnConfirm.setClickable(false);
        btnConfirm.setBackgroundResource(R.color.btn_background);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than three characters, for example a four-digit code, enables the button,
                // and deleting back to three or fewer disables it again.
                if (s.length()>3){
                    btnConfirm.setClickable(true);
                    btnConfirm.setBackgroundResource(R.color.master_color);
                }else {
                    btnConfirm.setClickable(false);
                    btnConfirm.setBackgroundResource(R.color.btn_background);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each missing extra becomes an empty string; none of these values is used until the code
        // check passes.
        phone=getIntent().getExtras().getString("phone", "");
        password=getIntent().getExtras().getString("password", "");
        user_id =getIntent().getExtras().getString("user_id", "");
        token =getIntent().getExtras().getString("token", "");
        // A code is requested for this phone as soon as the screen's data is initialised, with the
        // type argument passed on as given.
        SendCodeUtils.sendCode(this, mNetManager, phone, "2");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId()==R.id.btn_confirm) {
            // The check is made locally: the trimmed input is MD5-hashed and compared with the
            // stored hash, so any whitespace around the code is ignored.
            if (DigestUtils.md5Hex(etCode.getText().toString().trim()).equals(Constant.VERTIFICATION_CODE)) {
                // Writing the static session fields makes later requests, such as the vehicle
                // order request built from ServerApi.TOKEN and USER_ID, use this login.
                ServerApi.USER_PHONE=phone;
                ServerApi.USER_PASSWORD=password;
                ServerApi.USER_ID=user_id;
                ServerApi.TOKEN=token;
                // The same four values are also stored in shared preferences under matching keys.
                SharedPreferencesUtils.put(this, "user_id", user_id);
                SharedPreferencesUtils.put(this, "token", token);
                SharedPreferencesUtils.put(this, "phone", phone);
                SharedPreferencesUtils.put(this, "password", password);
                Intent i = new Intent();
                // Listeners for the login action get refreshHome set to true.
                i.setAction(Constant.BROADCAST_ACTION_Login);
                i.putExtra("refreshHome", true);
                sendBroadcast(i);
                // When the login was started from map car finding, the flag is cleared and this
                // screen and LoginActivity are closed; otherwise MainActivity is opened.
                if (sp.getBoolean("isMapFindCar", false)) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isMapFindCar", false);
                    EditorUtils.fastCommit(edit);
                    ActivityManagerUtils.getInstance().killActivity(this);
                    ActivityManagerUtils.getInstance().killActivity(LoginActivity.class);
                } else {
                    startActivity(MainActivity.class);
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.str_inputagain));
                // Clearing the field also disables the button again through the text watcher.
                etCode.setText("");
            }
        }
    }
}
