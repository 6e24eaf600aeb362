/*
 * Drives a phone-number registration screen: the user requests an SMS code, types it, and types a
 * password twice. The submit button is enabled only once every field reaches its minimum length. A
 * successful code request stores the server's returned value in a shared constant and starts a
 * 60-second countdown that locks the request button. On submit, the typed code's MD5 hex is
 * compared with that value and the two passwords with each other before register runs. A
 * successful registration writes the credentials into ServerApi's static fields, which ToLogin
 * then reads to log in, persist the session and open the authentication screen.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ForgotPSDRequest;
import com.norbevan.vcytravel.net.request.LoginRequest;
import com.norbevan.vcytravel.net.request.SendCodeRequest;
import com.norbevan.vcytravel.net.result.LoginBean;
import com.norbevan.vcytravel.net.result.LoginResultBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apaches.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * View fields are filled by RegisterActivity$$ViewBinder, which assigns them directly and so
	 * needs them package-visible.
	 */
	EditText etPhone2;
	TextView tvCode;
	EditText etCode2;
	EditText etPsd;
	EditText etPsd2;
	CheckBox btnCheckbox;
	TextView tvReminder;
	Button btnRegister;
	ScrollView scollView;
	TextView reminderTv;//提示
	ImageView reminderIv;
	LinearLayout llReminder;
	LinearLayout llAggress;
	TextView rent_deal;

	/**
	 * Kept equal to btnCheckbox's state by the listener set in initListener and read on submit; it
	 * is true until a change is seen.
	 */
	private boolean isAgreementChecked = true;
	/**
	 * Shared between register's delayed Runnable and its callbacks: a callback clears it so that a
	 * loading dialog not yet shown never appears.
	 */
	private boolean isShowLoading=true;
	/**
	 * Created in initData and started only after a code request succeeds.
	 */
	private TimeCount time;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);
		initToolBar(getString(R.string.register));
		setToolbarBackground(getResources().getColor(R.color.white));
		// The agreement row is shown only when the starting Intent's "tag" extra equals
		// "RegisterActivity"; otherwise it keeps its layout visibility.
		if("RegisterActivity".equals(getIntent().getExtras().getString("tag"))){
			llAggress.setVisibility(View.VISIBLE);
		}
		btnRegister.setText(R.string.register);
		// Must run after ButterKnife.bind, because it dereferences the bound views.
		initListener();
	}


	@Override
	protected void initData() {
		// 60000 ms in total with 1000 ms ticks, so the label counts down from about 59 seconds.
		time = new TimeCount(60000, 1000);
	}
	@Override
	protected void onDestroy() {
		if (time != null) {
			// Cancelling stops onTick and onFinish from touching tvCode after the activity is
			// gone.
			time.cancel();
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_code:
			// An empty phone shows a hint, and an invalid format shows an error; only a valid
			// number reaches sendCode.
			String phone=etPhone2.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				ToastUtils.showToast(RegisterActivity.this, getString(R.string.str_tishi));
				break;
			}else if(!StringUtils.isMobilePhoneNumber(phone)){
				ToastUtils.showToast(RegisterActivity.this, getString(R.string.error_phonenumber));
				return;
			}
			CommonUtils.UmengMap(this,"getMessageCode","tag","registe");

			sendCode(etPhone2.getText().toString().trim(), "1");
			break;
		case R.id.btn_register:
			// An empty stored code means no code request has filled it yet, so the user is asked
			// to get one first.
			if(TextUtils.isEmpty(Constant.VERTIFICATION_CODE)){
				ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.get_code));
			}else {
				// Checks run in order: code, then password match, then agreement. The first to
				// fail shows its message and clears only its own fields, so register runs only
				// when all three pass. The typed code is compared as its MD5 hex string with the
				// stored value.
				if (DigestUtils.md5Hex(etCode2.getText().toString().trim()).equals(Constant.VERTIFICATION_CODE)) {
					if (etPsd2.getText().toString().trim().equals(etPsd.getText().toString().trim())) {
						if (isAgreementChecked) {
							register();
						} else {
							ToastUtils.showToast(RegisterActivity.this, getString(R.string.str_place_select));
						}
					} else {
						ToastUtils.showToast(RegisterActivity.this, getResources().getString(R.string.input_again));
						etPsd.setText("");
						etPsd2.setText("");
					}
				} else {
					ToastUtils.showToast(RegisterActivity.this, getString(R.string.str_inputagain));
					etCode2.setText("");
				}
			}
			break;
		case R.id.tv_reminder:
			startWebViewActivity("http://api.rental.example//userprotocol.html","用户协议");
			break;
		case R.id.rent_deal:
			startWebViewActivity("http://api.rental.example//rentprotocol.html","租车协议");
			break;
		}
	}
	/**
	 * Sends the registration request and, on success, chains straight into ToLogin.
	 */
	private void register() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", etPhone2.getText().toString().trim());
		MobclickAgent.onEvent(this, "user_register");
		final long time1 = System.currentTimeMillis(); //获取开始时间
		isShowLoading = true;
		// Shows the loading dialog only if no response has arrived within 1000 ms, because a
		// callback that arrives earlier clears isShowLoading first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isShowLoading) {
					LoadingUtils.getInstance().showLoading(RegisterActivity.this);
				}
			}
		}, 1000);

		// Phone and code are sent as typed; the password is sent as its MD5 hex digest.
		ForgotPSDRequest mRequest =new ForgotPSDRequest(
				etPhone2.getText().toString(),
				DigestUtils.md5Hex(etPsd.getText().toString()),
				etCode2.getText().toString()
		);
		mNetManager.getData(ServerApi.Api.REGISTER, mRequest, new JsonCallback<LoginResultBean>(LoginResultBean.class) {
			@Override
			public void onSuccess(LoginResultBean data, Call call, Response response) {
				//如果1秒内完成加载，则不显示加载框
				long time2 = System.currentTimeMillis();
				// For example, a reply at 400 ms clears the flag, so the Runnable at 1000 ms skips
				// the dialog. A reply at 1500 ms finds the dialog already shown and stops it.
				if(time2-time1<1000){
					isShowLoading =false;
				}else{
					LoadingUtils.getInstance().stopLoading(RegisterActivity.this);
				}
				// These must be set before ToLogin, which builds its login request from
				// USER_PHONE, USER_PASSWORD and TOKEN.
				ServerApi.USER_PHONE = etPhone2.getText().toString().trim();
				ServerApi.USER_PASSWORD = DigestUtils.md5Hex(etPsd.getText().toString());
				ServerApi.USER_ID = data.getUserId();
				ServerApi.TOKEN = data.getToken();
				ServerApi.HUANXIN_PASSWORD = data.getPassword();
				// Stops the countdown without calling onFinish, so the code button is not
				// re-enabled while login proceeds.
				time.cancel();
				RegisterActivity.this.ToLogin();
			}

			@Override
			public void onErrors(String code, String msg) {
				//如果1秒内完成加载，则不显示加载框
				long time2 = System.currentTimeMillis();
				if(time2-time1<1000){
					isShowLoading =false;
				}else{
					LoadingUtils.getInstance().stopLoading(RegisterActivity.this);
				}
				ToastUtils.showToast(RegisterActivity.this, msg);
				etCode2.setText("");
				etPsd.setText("");
				etPsd2.setText("");
				// Cancelling and then calling onFinish directly resets tvCode to clickable at
				// once, so a new code can be requested after the fields were cleared.
				time.cancel();
				time.onFinish();
			}
		});
	}
	/**
	 * Logs in with the values register just stored in ServerApi, then persists the returned
	 * session and leaves the registration flow.
	 */
	private void ToLogin() {
		LoginRequest mRequest =new LoginRequest(
				ServerApi.USER_PHONE,
				ServerApi.USER_PASSWORD,
				ServerApi.TOKEN
		);
		mNetManager.getData(ServerApi.Api.LOGIN, mRequest, new JsonCallback<LoginBean>(LoginBean.class) {
			@Override
			public void onSuccess(LoginBean data, Call call, Response response) {
				ServerApi.USER_ID = data.getUserId();
				ServerApi.TOKEN = data.getToken();
				ServerApi.HUANXIN_PASSWORD = data.getPassword();
				ServerApi.ISRREPAY = data.getIsRrepay();
				// Each session value is copied into shared preferences under its own key,
				// alongside the "isLogins" flag.
				SharedPreferencesUtils.put(RegisterActivity.this, "isRrepay", ServerApi.ISRREPAY);
				SharedPreferencesUtils.put(RegisterActivity.this, "isLogins", true);
				SharedPreferencesUtils.put(RegisterActivity.this, Constant.USER_ID, ServerApi.USER_ID);
				SharedPreferencesUtils.put(RegisterActivity.this, Constant.USER_TOKEN, ServerApi.TOKEN);
				SharedPreferencesUtils.put(RegisterActivity.this, Constant.PHONE, ServerApi.USER_PHONE);
				SharedPreferencesUtils.put(RegisterActivity.this, Constant.PASSWORD, ServerApi.USER_PASSWORD);
				SharedPreferencesUtils.put(RegisterActivity.this, Constant.HXPASSWORD, ServerApi.HUANXIN_PASSWORD);
				Bundle mBundle=new Bundle();
				mBundle.putString("turnTag","RegisterActivity");

				// The broadcast and the EventBus post both go out after the application's login
				// state is restored.
				rentalApplication.restoreLoginState();
				//添加登录广播通知
				Intent broadCast = new Intent();
				broadCast.setAction(Constant.BROADCAST_ACTION_Login);
				broadCast.putExtra("refreshHome", true);
				sendBroadcast(broadCast);
				EventBus.getDefault().post(new MessageEvent("LoginActivity_login_in", "1"));

				ToastUtils.showToast(RegisterActivity.this, "注册成功,已登录");
				SharedPreferencesUtils.put(RegisterActivity.this, "isLogins", true);
				// The bundle carries turnTag "RegisterActivity" to the authentication screen.
				RegisterActivity.this.startActivity(AuthenticationNewActivity.class,mBundle);
				//销毁login页面
				ActivityManagerUtils.getInstance().killActivity(LoginActivity.class);
				//销毁注册页面
				ActivityManagerUtils.getInstance().killActivity(RegisterActivity.class);
			}

		});
	}
	/**
	 * On success, starts the countdown and then casts the response to String as the code checked
	 * in onClick. If the cast fails, the exception is only printed: the stored code keeps its old
	 * value, but the countdown has already started.
	 */
	public void sendCode(String phone,String type){
		SendCodeRequest mRequest =new SendCodeRequest(
				phone,
				type
		);
		mNetManager.getData(ServerApi.Api.SEND_CODE, mRequest, new JsonCallback<Object>(Object.class) {
			@Override
			public void onSuccess(Object data, Call call, Response response) {
				try{
					time.start();
					Constant.VERTIFICATION_CODE = (String) data;
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onErrors(String code, String msg) {
				// The countdown is not started here, so tvCode stays clickable for a retry.
				ToastUtils.showToast(RegisterActivity.this, msg);
			}
		});
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the first three fields scrolls to the top; touching the confirmation field
		// scrolls to the bottom.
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
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still takes focus and
		// handles the touch itself.
		return false;
	}

	private void changeScrollViewBottom() {
		// Runs 300 ms later on handler. ScrollView clamps scrollTo to its largest offset, so
		// passing the view's own height lands at the bottom.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 改变滚动条的位置
				scollView.scrollTo(0, scollView.getHeight());
			}
		}, 300);

	}

	private void changeScrollViewTop() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 改变滚动条的位置
				scollView.scrollTo(0, 0);
			}
		}, 300);

	}

	/**
	 * Handles no messages; it is used only to post delayed Runnables to the looper of the thread
	 * that creates the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Inner class, so its callbacks can reach tvCode and the activity's resources.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvCode.setText(R.string.verify_again);
			tvCode.setClickable(true);
			tvCode.setTextColor(getResources().getColor(R.color.master_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvCode.setClickable(false);
			// For example, 42000 ms remaining gives 42000 / 1000 = 42, which is appended with "s".
			tvCode.setText(getString(R.string.str_send)+ millisUntilFinished / 1000 + "s");
			tvCode.setTextColor(getResources().getColor(R.color.text_grey));
		}
	}
	private void initListener() {
		tvCode.setOnClickListener(this);
		btnCheckbox.setOnClickListener(this);
		tvReminder.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		// Submit starts disabled; only the text watchers below turn it on.
		btnRegister.setClickable(false);
		btnRegister.setBackgroundResource(R.color.btn_background);
		rent_deal.setOnClickListener(this);

		etPhone2.setOnTouchListener(this);
		etCode2.setOnTouchListener(this);
		etPsd.setOnTouchListener(this);
		etPsd2.setOnTouchListener(this);

		// Copies the checkbox state into isAgreementChecked on every change.
		btnCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAgreementChecked = true;
				} else {
					isAgreementChecked = false;
				}
			}
		});

		etPhone2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The thresholds are strict: at least 11 phone characters, 4 code characters and 6
				// for each password. For example, a 10-digit phone keeps the button disabled
				// whatever else is typed. Password equality is not tested in this watcher or in
				// the code watcher; it is left to the submit check.
				if (s.length() > 10
						&& etCode2.getText().length() > 3
						&& etPsd.getText().length() > 5
						&& etPsd2.getText().length() > 5 ) {
					btnRegister.setClickable(true);
					btnRegister.setBackgroundResource(R.color.master_color);
				} else {
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.btn_background);
				}
			}
		});
		etCode2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same length test as the phone watcher, seen from the code field, so editing
				// either field re-evaluates the button.
				if (s.length() > 3
						&& etPhone2.getText().length() > 10
						&& etPsd.getText().length() > 5
						&& etPsd2.getText().length() > 5) {
					btnRegister.setClickable(true);
					btnRegister.setBackgroundResource(R.color.master_color);
				} else {
					btnRegister.setClickable(false);
					btnRegister.setBackgroundResource(R.color.btn_background);
				}
			}
		});
		etPsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Under six characters, the hint is hidden and submit is disabled. At six or more,
				// the field is compared only when the confirmation also has six. A match shows the
				// green hint and applies the length test; a mismatch shows red and disables
				// submit. If the confirmation is shorter, this watcher changes nothing.
				if (s.length() > 5) {
					if(etPsd2.getText().length()>5){
						if(s.toString().trim().equals(etPsd2.getText().toString().trim())){
							reminderTv.setText(getResources().getString(R.string.correct));
							reminderTv.setTextColor(getResources().getColor(R.color.green));
							reminderIv.setImageResource(R.mipmap.ic_lock_r);
							llReminder.setVisibility(View.VISIBLE);

							if (etPhone2.getText().length() > 10
									&& etCode2.getText().length() > 3
									&& etPsd2.getText().length() > 5) {
								btnRegister.setClickable(true);
								btnRegister.setBackgroundResource(R.color.master_color);
							} else {
								btnRegister.setClickable(false);
								btnRegister.setBackgroundResource(R.color.btn_background);
							}
						}else{
							reminderTv.setText(getResources().getString(R.string.input_again));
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
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Compares as soon as this field has six characters, whatever the first password's
				// length. For example, "abcdef" against "abc" shows the red hint.
				if (s.length() > 5) {
					if(s.toString().trim().equals(etPsd.getText().toString().trim())){
						reminderTv.setText(getResources().getString(R.string.correct));
						reminderTv.setTextColor(getResources().getColor(R.color.green));
						reminderIv.setImageResource(R.mipmap.ic_lock_r);
						llReminder.setVisibility(View.VISIBLE);

						if (etPhone2.getText().length() > 10
								&& etCode2.getText().length() > 3
								&& etPsd.getText().length() > 5) {
							btnRegister.setClickable(true);
							btnRegister.setBackgroundResource(R.color.master_color);
						} else {
							btnRegister.setClickable(false);
							btnRegister.setBackgroundResource(R.color.btn_background);
						}
					}else{
						reminderTv.setText(getResources().getString(R.string.input_again));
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
