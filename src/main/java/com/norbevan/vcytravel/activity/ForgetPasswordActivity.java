/*
 * Resets a password by phone: the user requests an SMS code, enters it with a new password twice,
 * and on a matching code the activity calls the reset endpoint and then signs in with the new
 * credentials. sendCode keeps the server's reply in Constant.VERTIFICATION_CODE and starts the
 * TimeCount that locks the code button, and onClick compares the MD5 hex of the typed code with
 * that reply before resetPassword runs. resetPassword writes the returned user id and token, plus
 * the phone and hashed password, into ServerApi and shared preferences, and ToLogin then reads
 * them to log in. Text watchers keep the submit button unclickable until the four fields meet
 * their length rules, and touch listeners scroll the form.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ForgotPSDRequest;
import com.norbevan.vcytravel.net.request.LoginRequest;
import com.norbevan.vcytravel.net.request.SendCodeRequest;
import com.norbevan.vcytravel.net.result.LoginBean;
import com.norbevan.vcytravel.net.result.LoginResultBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apaches.commons.codec.digest.DigestUtils;

public class ForgetPasswordActivity extends BaseActivity implements View.OnTouchListener {
	@BindView(R.id.et_phone2)
	 EditText etPhone2;
	@BindView(R.id.tv_code)
	 TextView tvCode;
	@BindView(R.id.et_code2)
	 EditText etCode2;
	@BindView(R.id.et_psd)
	 EditText etPsd;
	@BindView(R.id.et_psd2)
	 EditText etPsd2;
	@BindView(R.id.btn_register)
	 Button btnRegister;
	@BindView(R.id.scoll_view)
	 ScrollView scollView;
	@BindView(R.id.reminder_tv)
	 TextView reminderTv;
	@BindView(R.id.reminder_iv)
	 ImageView reminderIv;
	@BindView(R.id.ll_reminder)
	 LinearLayout llReminder;
	@BindView(R.id.ll_aggress)
	 LinearLayout llAggress;
	/**
	 * Created in initData; sendCode and resetPassword use it without a null check, while onDestroy
	 * checks before cancelling.
	 */
	private TimeCount time;
	/**
	 * Read by the delayed runnable in resetPassword: a response that arrives first sets it false,
	 * so the loading dialog is never shown.
	 */
	private boolean isShowLoading = true;


	/**
	 * Used only to post the delayed scroll runnables; its handleMessage does nothing.
	 */
	Handler scrollHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){

		}
	};
	@Override
	protected void initView() {
		// Reuses the registration layout; the hints and button text below adapt it to the reset
		// flow.
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);
		initToolBar(getString(R.string.forget_password));
		setToolbarBackground(getResources().getColor(R.color.white));

		if("ForgetPasswordActivity".equals(getIntent().getExtras().getString("tag"))){

			// INVISIBLE rather than GONE keeps the space of llAggress, so the rest of the layout
			// does not shift.
			llAggress.setVisibility(View.INVISIBLE);

		}
		etPsd.setHint(R.string.Str_input_again);
		etPsd2.setHint(R.string.str_input_again2);
		btnRegister.setText(R.string.str_confirm_change);

		initListener();
	}
	@Override
	protected void initData() {

		// The timer runs 60 * 1000 ms with a tick every 1000 ms, so the code button stays locked
		// for a minute after each successful send.
		time = new TimeCount(60 * 1000, 1000);

	}
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching tvCode after the activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_code:
				// Empty and malformed numbers each get their own toast. Only a number that passes
				// StringUtils.isMobilePhoneNumber is logged as an event and sent, with request
				// type "2".
				if(TextUtils.isEmpty(etPhone2.getText().toString().trim())){
					ToastUtils.showToast(this,getString(R.string.str_tishi));
				}else{
					if (StringUtils.isMobilePhoneNumber(etPhone2.getText().toString().trim())) {
						CommonUtils.UmengMap(ForgetPasswordActivity.this, "getMessageCode", "tag", "forgetPwd");
						sendCode(etPhone2.getText().toString().trim(), "2");
						
					} else {
						ToastUtils.showToast(this, getString(R.string.error_phonenumber));
					}

				}
				
				break;
			case R.id.btn_register:

				// An empty stored value means no code has been received yet. Otherwise the MD5 hex
				// of the trimmed input must equal the stored value, and then both password fields
				// must match after trimming. A password mismatch clears both password fields; a
				// code mismatch clears only the code field.
				if (TextUtils.isEmpty(Constant.VERTIFICATION_CODE)){
					ToastUtils.showToast(this,getString(R.string.get_code));
				}else if (DigestUtils.md5Hex(etCode2.getText().toString().trim()).equals(Constant.VERTIFICATION_CODE)){

					if (etPsd2.getText().toString().trim().equals(etPsd.getText().toString().trim())){

						resetPassword();
					}else {
						ToastUtils.showToast(this,getString(R.string.input_again));
						etPsd.setText("");
						etPsd2.setText("");
					}
				}else {
					ToastUtils.showToast(this,getString(R.string.str_inputagain));
					etCode2.setText("");
				}
				break;
		}
	}
	/**
	 * On success it starts the countdown and keeps the response as the expected code. The cast
	 * sits inside the try, so a non-string body is only printed, and by then the timer has already
	 * started.
	 */
	public void sendCode(String account,String type) {
		SendCodeRequest sendCodeRequest = new SendCodeRequest(account,type);
		mNetManager.getData(ServerApi.Api.SEND_CODE, sendCodeRequest, new JsonCallback<Object>(Object.class) {
			@Override
			public void onSuccess(Object bean, Call call, Response response) {
				try {
					time.start();
					Constant.VERTIFICATION_CODE = (String) bean;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrors(String errCode, String message) {
				ToastUtils.showToast(ForgetPasswordActivity.this, message);
			}
		});
	}
	private void resetPassword(){
		// Loading is shown only if the request is still pending after 1000 ms. For example, a
		// reply after 400 ms sets isShowLoading to false, so the runnable at 1000 ms skips
		// showLoading; a reply after 1500 ms finds the dialog shown and stops it.
		isShowLoading = true;
		final long startTime = System.currentTimeMillis();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isShowLoading) {
					LoadingUtils.getInstance().showLoading(ForgetPasswordActivity.this);
				}

			}
		}, 1000);
		// The phone is sent untrimmed, the password as its MD5 hex, and the code as typed.
		ForgotPSDRequest resetRequest = new ForgotPSDRequest(etPhone2.getText().toString(), DigestUtils.md5Hex(etPsd.getText().toString()),etCode2.getText().toString());
		mNetManager.getData(ServerApi.Api.FORGET_PASSWORD, resetRequest, new JsonCallback<LoginResultBean>(LoginResultBean.class) {
			@Override
			public void onSuccess(LoginResultBean bean, Call call, Response response) {
				if (System.currentTimeMillis() - startTime < 1000){
					isShowLoading = false;
					
				}else {
					LoadingUtils.getInstance().stopLoading(ForgetPasswordActivity.this);
					
				}
				// ToLogin builds its request from these ServerApi fields, so they must be set
				// before it runs.
				ServerApi.USER_PHONE = etPhone2.getText().toString().trim();
				ServerApi.USER_PASSWORD = DigestUtils.md5Hex(etPsd.getText().toString());
				ServerApi.USER_ID = bean.getUserId();
				ServerApi.TOKEN  = bean.getToken();
				SharedPreferencesUtils.put(ForgetPasswordActivity.this,"user_id", ServerApi.USER_ID);
				SharedPreferencesUtils.put(ForgetPasswordActivity.this,"token",ServerApi.TOKEN);
				SharedPreferencesUtils.put(ForgetPasswordActivity.this,"phone",ServerApi.USER_PHONE);
				SharedPreferencesUtils.put(ForgetPasswordActivity.this,"password",ServerApi.USER_PASSWORD);
				// Stops the countdown without resetting tvCode, since the login follows right
				// away.
				time.cancel();
				ToLogin();

			}

			@Override
			public void onErrors(String errCode, String message) {

				if (System.currentTimeMillis() - startTime < 1000){
					isShowLoading = false;
					
				}else {
					LoadingUtils.getInstance().stopLoading(ForgetPasswordActivity.this);
					
				}

				ToastUtils.showToast(ForgetPasswordActivity.this,message);
				// Clears every code and password input. Because cancel suppresses the automatic
				// onFinish, calling it by hand resets tvCode at once to the clickable retry state
				// instead of waiting out the countdown.
				etCode2.setText("");
				etPsd.setText("");
				etPsd2.setText("");
				time.cancel();
				time.onFinish();
			}
		});
	}
	private void ToLogin() {


		// Logs in with the phone, hashed password and token that resetPassword stored.
		LoginRequest loginRequest = new LoginRequest(ServerApi.USER_PHONE, ServerApi.USER_PASSWORD,ServerApi.TOKEN);
		mNetManager.getData(ServerApi.Api.LOGIN, loginRequest, new JsonCallback<LoginBean>(LoginBean.class) {
			@Override
			public void onSuccess(LoginBean bean, Call call, Response response) {
				bean.getUserId();

				ToastUtils.showToast(ForgetPasswordActivity.this, "登录成功");

				// The repay flag is cached globally and in preferences before MainActivity opens;
				// LoginActivity and this screen are then closed.
				ServerApi.ISRREPAY = bean.getIsRrepay();
				SharedPreferencesUtils.put(ForgetPasswordActivity.this, "isRrepay", ServerApi.ISRREPAY);

				Bundle bundle = new Bundle();
				rentalApplication.restoreLoginState();
				startActivity(MainActivity.class, bundle);
				ActivityManagerUtils.getInstance().killActivity(LoginActivity.class);
				ActivityManagerUtils.getInstance().killActivity(ForgetPasswordActivity.class);

			}

		});
	}

	/**
	 * Drives the code button: while running it is locked and shows a seconds count, and when
	 * finished it is clickable and shows the retry text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			tvCode.setText(R.string.verify_again);
			tvCode.setClickable(true);
			tvCode.setTextColor(getResources().getColor(R.color.master_color));

		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			tvCode.setClickable(false);
			// Integer division floors the remaining time, so 42 500 ms shows as 42s.
			tvCode.setText(getString(R.string.str_send)+millisUntilFinished / 1000 + "s");
			tvCode.setTextColor(getResources().getColor(R.color.text_grey));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Tapping the phone, code or first password field scrolls to the top, and the second
		// password field scrolls to the bottom. Each scroll runs 300 ms later through
		// scrollHandler.
		switch (v.getId()) {
			case R.id.et_phone2:
				changeScrollViewTop();
				break;
			case R.id.et_code2:
				changeScrollViewTop();
				break;

			case R.id.et_psd:
				changeScrollViewTop();
				break;
			case R.id.et_psd2:
				changeScrollViewBottom();
				break;

		}
		// Returning false leaves the touch unconsumed, so the field still gets its normal focus
		// and cursor handling.
		return false;
	}
	private  void changeScrollViewBottom(){
		scrollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Passing the view height as y asks for the bottom; ScrollView clamps the value to
				// its content range.
				scollView.scrollTo(0, scollView.getHeight());// 改变滚动条的位置
			}
		}, 300);
	}
	private  void changeScrollViewTop(){
		scrollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scollView.scrollTo(0,0);// 改变滚动条的位置
			}
		}, 300);
	}
	private void initListener(){

		// Clicks from tvCode and btnRegister both go to onClick, which dispatches on the view id.
		tvCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		// The submit button starts disabled, and the watchers below are the only code that enables
		// it.
		btnRegister.setClickable(false);
		btnRegister.setBackgroundResource(R.color.btn_background);
		etPhone2.setOnTouchListener(this);
		etCode2.setOnTouchListener(this);
		etPsd.setOnTouchListener(this);
		etPsd2.setOnTouchListener(this);

		etPhone2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables submit only when the phone has at least 11 characters, the code is
				// non-empty and both passwords have at least 6. It does not compare the passwords;
				// onClick checks that they match.
				if (s.length() > 10 && etCode2.getText().length()>0 && etPsd.getText().length() > 5 && etPsd2.getText().length()>5){
					btnRegister.setClickable(true);
					btnRegister.setBackgroundResource(R.color.master_color);
				}else {
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.btn_background);
				}
			}
		});
		etCode2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same thresholds as the phone watcher, checked from the code field's
				// side.
				if (s.length() > 0 && etPhone2.getText().length()>10 && etPsd.getText().length() > 5 && etPsd2.getText().length()>5){
					btnRegister.setClickable(true);
					btnRegister.setBackgroundResource(R.color.master_color);
				}else {
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.btn_background);
				}
			}
		});

		etPsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Under 6 characters, it hides the reminder and disables submit. At 6 or more,
				// nothing changes until etPsd2 also has 6 or more. Then a trimmed match shows the
				// green reminder and enables submit if the phone and code qualify, while a
				// mismatch shows the red reminder and disables it.
				if (s.length() > 5) {

					if(etPsd2.getText().length()>5){
						if (s.toString().trim().equals(etPsd2.getText().toString().trim())){

							reminderTv.setText(R.string.correct);
							reminderTv.setTextColor(getResources().getColor(R.color.green));
							reminderIv.setImageResource(R.mipmap.ic_lock_r);
							llReminder.setVisibility(View.VISIBLE);
							if ( etPhone2.getText().length()>10 && etCode2.getText().length()>0 && etPsd2.getText().length()>5){
								btnRegister.setClickable(true);
								btnRegister.setBackgroundResource(R.color.master_color);
							}else {
								btnRegister.setClickable(false);
								btnRegister.setBackgroundResource(R.color.btn_background);
							}
						}else {
							reminderTv.setText(R.string.input_again);
							reminderTv.setTextColor(getResources().getColor(R.color.red));
							reminderIv.setImageResource(R.mipmap.ic_lock_w);
							llReminder.setVisibility(View.VISIBLE);
							btnRegister.setClickable(false);
							btnRegister.setBackgroundResource(R.color.btn_background);
						}
					}
				}else{
					llReminder.setVisibility(View.GONE);
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.btn_background);
				}


			}
		});
		etPsd2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Mirrors the etPsd watcher, but compares as soon as its own text has 6 or more
				// characters. It checks that etPsd has 6 or more only before enabling submit.
				if (s.length() > 5) {

					if (s.toString().trim().equals(etPsd.getText().toString().trim())){

						reminderTv.setText(R.string.correct);
						reminderTv.setTextColor(getResources().getColor(R.color.green));
						reminderIv.setImageResource(R.mipmap.ic_lock_r);
						llReminder.setVisibility(View.VISIBLE);
						if ( etPhone2.getText().length()>10 && etCode2.getText().length()>0 && etPsd.getText().length()>5){
							btnRegister.setClickable(true);
							btnRegister.setBackgroundResource(R.color.master_color);
						}else {
							btnRegister.setClickable(false);
							btnRegister.setBackgroundResource(R.color.btn_background);
						}
					}else {
						reminderTv.setText(R.string.input_again);
						reminderTv.setTextColor(getResources().getColor(R.color.red));
						reminderIv.setImageResource(R.mipmap.ic_lock_w);
						llReminder.setVisibility(View.VISIBLE);
						btnRegister.setClickable(false);
						btnRegister.setBackgroundResource(R.color.btn_background);
					}
				}else{
					llReminder.setVisibility(View.GONE);
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.btn_background);
				}


			}
		});

	}
}
