/*
 * Lets the signed-in user change their password. Three text fields feed text watchers that enable
 * or disable a confirm button and show a match hint, and a click on that button sends MD5 hashes
 * of the old and new passwords to the server. initView binds the views and calls initListener,
 * which wires everything; onClick checks that the two new entries match before calling toChange.
 * toChange and its delayed loading runnable share the isShowLoading flag and a Handler, so a
 * dialog appears only for slow requests, and on success the new hash is stored and this screen and
 * SettingActivity are closed.
 */
package com.norbevan.vcytravel.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ModifyPSDRequest;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apaches.commons.codec.digest.DigestUtils;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_psd_old)
    EditText etPsdOld;
    @BindView(R.id.et_psd_new)
    EditText etPsdNew;
    @BindView(R.id.et_new_psd_again)
    EditText etNewPsdAgain;
    @BindView(R.id.btn_change)
    Button btnChange;
    @BindView(R.id.reminder_tv2)
    TextView reminderTv;
    @BindView(R.id.reminder_iv2)
    ImageView reminderIv;
    @BindView(R.id.ll_reminder2)
    LinearLayout llReminder;
    /**
     * Read by the delayed runnable in toChange; the callbacks clear it when the reply arrives
     * within one second, so the dialog is never shown.
     */
    private boolean isShowLoading = true;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it; initListener then relies on those fields being non-null.
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_change));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The three text fields are also registered with this listener, but only the confirm
        // button has a case here; other ids get nothing beyond the base handling.
        switch (v.getId()){
            case R.id.btn_change:
                String etNew = etPsdNew.getText().toString().trim();
                String etNewAgain = etNewPsdAgain.getText().toString().trim();
                // Compares trimmed text, so "abc123 " and "abc123" count as equal and the request
                // is sent; on a mismatch both new fields are emptied and the user is asked to
                // enter them again.
                if(etNew.equals(etNewAgain)) {
                    toChange();
                }
                else {
                    ToastUtils.showToast(this,getResources().getString(R.string.input_again));
                    etPsdNew.setText("");
                    etNewPsdAgain.setText("");
                }
                break;

        }
    }

    private void ToLogin(){
    }

    private void toChange(){
        // Start time of the request; the callbacks compare it with the current time to tell
        // whether the loading dialog has already been shown.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        // Created during a click, so it is tied to the main thread's looper and the delayed
        // runnable runs there; the callbacks cancel that runnable through this same Handler.
        final Handler handler = new Handler();
        // Only show the loading dialog if the request takes longer than a second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isShowLoading){
                    LoadingUtils.getInstance().showLoading(ChangePasswordActivity.this);
                }
            }
        },1000);
        // The server receives MD5 hex digests of the old password and of the confirmation field,
        // not the plain text; the untrimmed text is hashed, while the match check in onClick
        // compared trimmed text.
        ModifyPSDRequest request = new ModifyPSDRequest(ServerApi.USER_ID,ServerApi.TOKEN,
                DigestUtils.md5Hex(etPsdOld.getText().toString()),DigestUtils.md5Hex(etNewPsdAgain.getText().toString()));
        mNetManager.getData(ServerApi.Api.CHANGE_PASSWORD, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean, Call call, Response response) {
                // Example: a reply after 400 ms removes the pending runnable and clears the flag,
                // so no dialog appears; a reply after 1500 ms finds the dialog shown at 1000 ms
                // and stops it.
                if(System.currentTimeMillis() - time < 1000){
                    handler.removeCallbacksAndMessages(null);
                    isShowLoading = false;
                }else {
                    LoadingUtils.getInstance().stopLoading(ChangePasswordActivity.this);
                }
                ToastUtils.showToast(ChangePasswordActivity.this, "修改密码成功");
                // The new password is kept in the same MD5 form that was sent, both in ServerApi
                // and in shared preferences under Constant.PASSWORD.
                ServerApi.USER_PASSWORD = DigestUtils.md5Hex(etNewPsdAgain.getText().toString());
                SharedPreferencesUtils.put(ChangePasswordActivity.this, Constant.PASSWORD,
                        ServerApi.USER_PASSWORD);
                // Closes both this screen and any open SettingActivity after the change is
                // accepted.
                ActivityManagerUtils.getInstance().killActivity(ChangePasswordActivity.this);
                ActivityManagerUtils.getInstance().killActivity(SettingActivity.class);

            }

            @Override
            public void onErrors(String errorCode, String msg) {
                // Same one-second rule as in onSuccess; the server's message is then shown, and
                // the entered text is kept so the user can correct it.
                if(System.currentTimeMillis() - time < 1000){
                    handler.removeCallbacksAndMessages(null);
                    isShowLoading = false;
                }else {
                    LoadingUtils.getInstance().stopLoading(ChangePasswordActivity.this);
                }
                ToastUtils.showToast(ChangePasswordActivity.this,msg);
            }
        });
    }

    private void initListener(){
        etPsdOld.setOnClickListener(this);
        etPsdNew.setOnClickListener(this);
        etNewPsdAgain.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it
        // for the button to start disabled; the grey background marks that state.
        btnChange.setOnClickListener(this);
        btnChange.setClickable(false);
        btnChange.setBackgroundResource(R.color.btn_background);
        // Enables the button only when all three fields hold more than five characters, for
        // example six each; whether the new entries match is checked again in onClick.
        etPsdOld.addTextChangedListener(new TextWatcher() { //原密码listener
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 5 &&
                        etPsdNew.getText().length() > 5 && etNewPsdAgain.getText().length()>5) {
                    btnChange.setClickable(true);
                    btnChange.setBackgroundResource(R.color.master_color);
                }
                else {
                    btnChange.setClickable(false);
                    btnChange.setBackgroundResource(R.color.btn_background);
                }

            }
        });
        etPsdNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // With fewer than six characters in the new field, the hint is hidden and the
                // button disabled; with six or more while the repeat field is still short, neither
                // the hint nor the button changes.
                if(editable.length() > 5) {
                    if(etNewPsdAgain.getText().length() > 5){
                        // When the trimmed entries match, the green hint and lock icon are shown,
                        // but the button is enabled only if the old password also has more than
                        // five characters.
                        if(editable.toString().trim().equals(etNewPsdAgain.getText().toString().trim())) {
                            reminderTv.setText(getResources().getString(R.string.correct));
                            reminderTv.setTextColor(getResources().getColor(R.color.green));
                            reminderIv.setImageResource(R.mipmap.ic_lock_r);
                            llReminder.setVisibility(View.VISIBLE);
                            if(etPsdOld.getText().length() > 5
                                    && etNewPsdAgain.getText().length()>5) {
                                btnChange.setClickable(true);
                                btnChange.setBackgroundResource(R.color.master_color);
                            }
                            else {
                                btnChange.setClickable(false);
                                btnChange.setBackgroundResource(R.color.btn_background);
                            }
                        } else {
                            // A mismatch shows the red enter-again hint and disables the button
                            // whatever the old password holds.
                            reminderTv.setText(getResources().getString(R.string.input_again));
                            reminderTv.setTextColor(getResources().getColor(R.color.red));
                            reminderIv.setImageResource(R.mipmap.ic_lock_w);
                            llReminder.setVisibility(View.VISIBLE);
                            btnChange.setClickable(false);
                            btnChange.setBackgroundResource(R.color.btn_background);
                        }

                    }
                }
                else {
                    llReminder.setVisibility(View.GONE);
                    btnChange.setClickable(false);
                    btnChange.setBackgroundResource(R.color.btn_background);
                }

            }
        });
        etNewPsdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the new-password watcher from the repeat field's side, but compares as
                // soon as this field reaches six characters, without first checking the new
                // field's length.
                if(editable.length() > 5) {

                    if(editable.toString().trim().equals(etPsdNew.getText().toString().trim())) {
                        reminderTv.setText(getResources().getString(R.string.correct));
                        reminderTv.setTextColor(getResources().getColor(R.color.green));
                        reminderIv.setImageResource(R.mipmap.ic_lock_r);
                        llReminder.setVisibility(View.VISIBLE);
                        if(etPsdOld.getText().length() > 5
                                && etPsdNew.getText().length()>5) {
                            btnChange.setClickable(true);
                            btnChange.setBackgroundResource(R.color.master_color);
                        }
                        else {
                            btnChange.setClickable(false);
                            btnChange.setBackgroundResource(R.color.btn_background);
                        }
                    } else {
                        reminderTv.setText(getResources().getString(R.string.input_again));
                        reminderTv.setTextColor(getResources().getColor(R.color.red));
                        reminderIv.setImageResource(R.mipmap.ic_lock_w);
                        llReminder.setVisibility(View.VISIBLE);
                        btnChange.setClickable(false);
                        btnChange.setBackgroundResource(R.color.btn_background);
                    }

                }
                else {
                    llReminder.setVisibility(View.GONE);
                    btnChange.setClickable(false);
                    btnChange.setBackgroundResource(R.color.btn_background);
                }

            }
        });

    }

}
