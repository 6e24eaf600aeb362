/*
 * Runs the home screen of the rental app: a non-swiping pager with two rental pages, a clip-text
 * tab indicator, a side drawer menu, and header buttons for city, messages, authentication and
 * wish services. initView builds the views, listeners and third-party SDKs. initData prepares the
 * download dialog and asks the server for the newest version. Both outcomes of that check, and
 * declining the update, post a "getPushMessage" event whose handler loads a server message into a
 * dialog. Every onResume re-registers push handling, refreshes location when permitted and fetches
 * a status record that is spread into SharedPreferences, static fields and header visibility.
 * EventBus events handled on the main thread tie these flows together.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.FileUtil;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.adapter.ViewPagerAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.bluetooth.ViseBluetooth;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.MapHourFragment;
import com.norbevan.vcytravel.fragment.NewChargeStationFragment;
import com.norbevan.vcytravel.fragment.NewLongFragment;
import com.norbevan.vcytravel.fragment.NewMenuFragment;
import com.norbevan.vcytravel.jpush.TagAliasOperatorHelper;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.JpushUpdateRequest;
import com.norbevan.vcytravel.net.request.UpdateVersionRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.DialogMsgBean;
import com.norbevan.vcytravel.net.result.Message;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.NewMessage;
import com.norbevan.vcytravel.net.result.StatusBean;
import com.norbevan.vcytravel.net.result.UpdateUrlBean;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.service.FloatWindowService;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.MIUIUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.view.InfoDialog;
import com.norbevan.vcytravel.view.NoScrollViewPager;
import com.norbevan.vcytravel.view.SusIconView;
import com.norbevan.vcytravel.view.TitleImageCycleView;
import com.norbevan.vcytravel.view.citypicker.db.DBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity {

	/**
	 * These view fields are filled by MainActivity$$ViewBinder when ButterKnife.bind runs in
	 * initView. That binder assigns them directly, so they cannot be private.
	 */
	ImageView mIvMenu;
	TextView mTvRight;
	TextView mTvLocation;
	LinearLayout mFragmentMenu;
	DrawerLayout mDrawerLayout;
	TabLayout mSlidingTabs;
	NoScrollViewPager mVpNoScroll;
	RelativeLayout mLayoutBtnMessage;
	ImageView mImageRedPoint;
	Button mBtnAngle;
	Button mBtnUser;
	RelativeLayout mLayoutBtnGoToAuth;
	TextView text_go_to_auth;
	RelativeLayout rl_guide;
	RelativeLayout mLayoutMainTitle;

	/**
	 * Both to-key flags are copied from the status response in initStatus. The header visibility
	 * logic reads the copies stored in preferences instead.
	 */
	private int isLongToKey;
	private int currentPage;
	/**
	 * Created in initVariable. The download paths (checkPermissionFile, onPermissionsGranted,
	 * downFile) use it, so initData must have run before any download starts.
	 */
	private ProgressDialog m_progressDlg;
	/**
	 * Full name of the chosen city. The location label shows it cut to 6 characters, and the
	 * label's text watcher saves this full value, not the label text.
	 */
	private String selectCity;
	private int isHourToKey;
	/**
	 * Created in initVariable on the main thread, so the download thread can post dialog and toast
	 * work back to the UI through it.
	 */
	private Handler m_mainHandler;
	private Handler mHandler;
	private LocationUtils locationUtils;
	/**
	 * Static, so other screens can read the cancel-reminder text. It is replaced on each
	 * successful status fetch.
	 */
	public static String mDiscountStr = "";
	private RequestManager glideRequest;
	private Dialog dialog;
	private InfoDialog mInfoDialog;

	private boolean isDownloading = false;
	private List<Fragment> fragmentList;
	/**
	 * Supplies the page titles to ViewPagerAdapter and, through mDataList, the indicator's title
	 * count. Its order must match fragmentList: index 0 is MapHourFragment, index 1 is
	 * NewLongFragment.
	 */
	private String[] mTitles = new String[]{"分时", "长租"};
	private List<String> mDataList = Arrays.asList(mTitles);
	private NewChargeStationFragment mChargeStationFragment;
	private StatusBean statusBean;
	private int isWishUser;
	/**
	 * Service order numbers from the status response. When one is non-empty, its button opens that
	 * order's task or wait screen. When it is empty, the button opens the form for starting a new
	 * request.
	 */
	private String angelServiceOrderNo;
	private String userServiceOrderNo;
	private Activity mActivity;
	/**
	 * True from reLoad until onPause, so it is only true while this screen is in front.
	 */
	public static boolean isForeground = false;
	/**
	 * The receiver filter built in registerMessageReceiver listens for this action; KEY_MESSAGE
	 * and KEY_EXTRAS name the extras read from it.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.norbevan.vcytravel.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * reLoad runs on every return to this screen, not just the first, so push setup, location and
	 * status refresh again each time. mIsMainactivity is read by MessageReceiver before it creates
	 * the desktop icon.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		reLoad();
		RentalApplication.mIsMainactivity = true;
	}

	private NewMenuFragment mNewMenuFragment;

	/**
	 * Also stores this activity in mActivity, which onKeyDown clears when the user exits.
	 */
	private Activity getActivity() {
		mActivity = this;
		return this;
	}

	/**
	 * 重新加载数据
	 */
	private void reLoad() {
		isForeground = true;
		initJpush();
		// Location starts here only when fine location is already granted. Asking for the
		// permission happens only through the "re_locate" event.
		if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION))
			initLocation();
		initStatus();
	}

	/**
	 * Both overloads post to mHandler. The delay is in milliseconds.
	 */
	public void runOnMainThread(Runnable runnable, Long timeMillis) {
		mHandler.postDelayed(runnable, timeMillis);
	}

	public void runOnMainThread(Runnable runnable) {
		mHandler.post(runnable);
	}

	@Override
	protected void initView() {
		// Registration comes first, so this activity is already subscribed before any event posted
		// during the rest of the setup.
		EventBus.getDefault().register(this);
		// The content view must be set before ButterKnife.bind, because the binder looks the views
		// up in this layout.
		setContentView(R.layout.activity_last_main);
		RentalApplication.mIsMainactivity = true;
		ButterKnife.bind(this);
		mTvRight.setVisibility(View.GONE);
		// selectCity keeps the full saved name, while the label below shows at most 6 characters
		// of it.
		selectCity = sp.getString(Constant.CITY_NAME, "");
		mTvLocation.setText(StringUtils.cutString(sp.getString(Constant.CITY_NAME, ""), 6));
		// The trip lookup runs only for a logged-in user, meaning a non-empty USER_ID.
		if (!TextUtils.isEmpty(ServerApi.USER_ID))
			getTrackId();
		initListener();
		StatusBarUtil.setColorForDrawerLayout(MainActivity.this, mDrawerLayout, getResources().getColor(R.color.white));
		// The drawer starts locked closed, so it cannot be swiped open. onDrawerOpened unlocks it
		// after the menu button first opens it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
		mNewMenuFragment = new NewMenuFragment();
		// The menu fragment goes into the drawer's fragment_menu container and is kept in
		// mNewMenuFragment.
		addFragment(mNewMenuFragment, R.id.fragment_menu);
		fragmentList = new ArrayList<>();
		fragmentList.add(new MapHourFragment());
		fragmentList.add(new NewLongFragment());
		initMagicIndicator1();
		mVpNoScroll.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles));
		// A limit of 4 with only two pages keeps both fragments alive, so switching tabs never
		// rebuilds a map page.
		mVpNoScroll.setOffscreenPageLimit(4);
		mVpNoScroll.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// currentPage is read by the back key, the right-list button and the status refresh.
				currentPage = position;
				// Other subscribers receive the selected index. onDialogEvent in this class has no
				// case for "page_index".
				EventBus.getDefault().post(new MessageEvent("page_index", position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mVpNoScroll.setCurrentItem(0);
		// The TabLayout is bound to the same pager as the magic indicator, so both follow the
		// current page.
		mSlidingTabs.setupWithViewPager(mVpNoScroll);
		initSDK();
	}

	private void initSDK() {
		Context context = getApplicationContext();
		// 获取当前包名
		String packageName = context.getPackageName();
		// 获取当前进程名
		String processName = CommonUtils.getProcessName(android.os.Process.myPid());
		// 设置是否为上报进程
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Crash reports are uploaded only from the main process: the process name equals the
		// package name, or the name could not be read (null).
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		// 初始化Bugly
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

		JPushInterface.init(this);
		LogUtils.d("JIGUANG-JPush:" + JPushInterface.getRegistrationID(this));
		ViseBluetooth.getInstance().init(this);

		// Network client setup: 5 s connect timeout, 25 s read and write timeouts, no response
		// caching, and cookies kept across launches. A failure is only printed, leaving the client
		// with its defaults.
		OkGo.init(RentalApplication.getInstance());
		try {
			OkGo.getInstance().debug("OkGo", Level.INFO, false)
					.setConnectTimeout(5000L)
					.setReadTimeOut(25 * 1000)
					.setWriteTimeOut(25 * 1000)
					.setCacheMode(CacheMode.NO_CACHE)
					.setCacheTime(-1)
					.setCookieStore(new PersistentCookieStore());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ShareSDK.initSDK(this);
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		UMConfigure.setLogEnabled(false);
		MobclickAgent.enableEncrypt(true);
		// In the heap analyzer process, the return skips only the two lines below. All SDK
		// initialisation above has already run.
		if (LeakCanary.isInAnalyzerProcess(this)) {
			// This process is dedicated to LeakCanary for heap analysis.
			// You should not init your app in this process.
			return;
		}
		refWatcher = RefWatcher.DISABLED;
		// Zero here turns off debug output in LogUtils.
		LogUtils.mDebuggable = 0;

	}

	private static RefWatcher refWatcher;

	/**
	 * 初始化Jpush
	 */
	private void initJpush() {
		// 初始化 JPush
		JPushInterface.setDebugMode(true);
		// initJpush runs from reLoad, so this initialisation and the receiver registration repeat
		// on every onResume.
		JPushInterface.init(this);
		LogUtils.d("JIGUANG-JPush:" + JPushInterface.getRegistrationID(this));
		// 设置通知栏样式 - 定义通知栏Layout
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(MainActivity.this,
				R.layout.customer_notitfication_layout,
				R.id.icon,
				R.id.title,
				R.id.text);
		// 指定最顶层状态栏小图标
		builder.statusBarDrawable = R.mipmap.ic_logo;
		// 设置自动清除
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND;  // 设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
		// The custom layout builder is registered under builder id 5. Notifications use this
		// layout when they ask for that id.
		JPushInterface.setPushNotificationBuilder(5, builder);
		registerMessageReceiver();  // used for receive msg
	}

	private void initFolatIcon() {
		startService(new Intent(this, FloatWindowService.class));
	}

	private void initMagicIndicator1() {
		// Adjust mode spreads the titles over the full width. getIndicator returns null, so no
		// underline is drawn. ViewPagerHelper.bind keeps the clip colour in step with pager
		// scrolling, and a title click jumps the pager to that index.
		MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
		magicIndicator.setBackgroundColor(Color.WHITE);
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return mDataList == null ? 0 : mDataList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
				clipPagerTitleView.setText(mDataList.get(index));
				clipPagerTitleView.setTextColor(getResources().getColor(R.color.text_grey));
				clipPagerTitleView.setClipColor(getResources().getColor(R.color.master_color));
				clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mVpNoScroll.setCurrentItem(index);
					}
				});
				return clipPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				return null;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, mVpNoScroll);
	}


	private void initListener() {
		// This activity is the click listener for every header control; each id is handled in
		// onClick.
		mBtnAngle.setOnClickListener(this);// 愿望按钮
		mBtnUser.setOnClickListener(this);// 我的求助
		rl_guide.setOnClickListener(this);
		mIvMenu.setOnClickListener(this);
		mTvLocation.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
		mLayoutBtnGoToAuth.setOnClickListener(this);
		mLayoutBtnMessage.setOnClickListener(this);
		mTvLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Saves the full selectCity, not the truncated label text s. The area id is looked up
			// after the city database file has been copied into place. The saved name and area id
			// are then announced through "NewMainActivity_location_change". Every setText on the
			// label takes this path: initLocation, the city picker result and any later change.
			@Override
			public void afterTextChanged(Editable s) {
				String cityName = selectCity;
				DBManager dbManager = new DBManager(MainActivity.this);
				dbManager.copyDBFile();
				int cityAreaId = dbManager.queryAreaId(cityName);
				Log.e("当前城市======>", "city=" + cityName + "cityId =" + cityAreaId);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(Constant.CITY_AREA_ID, cityAreaId);
				edit.putString(Constant.CITY_NAME, cityName);
				EditorUtils.fastCommit(edit);
				EventBus.getDefault().post(new MessageEvent("NewMainActivity_location_change", "1"));
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_menu:
				// The drawer opens only for a logged-in user. Otherwise the login screen opens,
				// and the drawer lock never changes.
				if (rentalApplication.isLogin()) {
					operateDrawerLayout();
					EventBus.getDefault().post(new MessageEvent("MENU", "1"));
				} else {
					startActivity(LoginActivity.class);
				}
				break;
			case R.id.tv_location:
				MobclickAgent.onEvent(this, "city");
				// Request code 100 is the one onActivityResult checks for the picked city.
				startActivityForResult(CityLocationActivity.class, 100);
				break;
			case R.id.tv_right_list:
				// Page 0 maps to "time_rent", 1 to "day_rent" and 2 to "month_rent". Any other
				// page keeps "rent"; with two pages that case does not arise.
				String rentType = "rent";
				if (currentPage == 1) {
					rentType = "day_rent";
				} else if (currentPage == 2) {
					rentType = "month_rent";
				} else if (currentPage == 0) {
					rentType = "time_rent";
				}
				Bundle bundle = new Bundle();
				bundle.putString("Rent_Type", rentType);
				startActivity(CarListActivity.class, bundle);
				break;
			case R.id.btn_angle:
				// Both wish buttons send logged-out users to login before checking for an active
				// service order.
				if (TextUtils.isEmpty(ServerApi.USER_ID)) {
					startActivity(LoginActivity.class);
				} else {
					if (!TextUtils.isEmpty(angelServiceOrderNo)) {
						Bundle pBundle = new Bundle();
						pBundle.putString("angleServiceOrderNo", angelServiceOrderNo);
						startActivity(WishAngelTaskActivity.class, pBundle);
					} else {
						startActivity(WishAngleTableActivity.class);
					}
				}
				break;
			case R.id.btn_user:
				if (TextUtils.isEmpty(ServerApi.USER_ID)) {
					startActivity(LoginActivity.class);
				} else {
					if (!TextUtils.isEmpty(userServiceOrderNo)) {
						Bundle pBundle = new Bundle();
						pBundle.putString("angleServiceOrderNo", userServiceOrderNo);
						startActivity(UserWaitAnswerActivity.class, pBundle);
					} else {
						startActivity(AskHelpActivity.class);
					}
				}
				break;
			case R.id.rl_guide:
				EventBus.getDefault().post(new MessageEvent("guide_page_dismisss", "1"));
				break;
			case R.id.act_main_layout_btn_go_to_auth:
				// isNotFastClick drops rapid repeat taps, so one tap starts at most one user-info
				// request.
				if (CommonUtils.isNotFastClick()) {
					if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
						getUserInfoToAuthNew();
					}
				}
				break;
			case R.id.act_main_layout_btn_message:
				// The "refresh" event makes onDialogEvent call initStatus. The screen switch waits
				// 500 ms, and at run time it checks USER_ID again to choose between login and the
				// message list.
				EventBus.getDefault().post(new MessageEvent("refresh", "1"));
				RentalApplication.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(ServerApi.USER_ID))
							startActivity(LoginActivity.class);
						else
							startActivity(NewMessageActivity.class);
					}
				}, 500l);

				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This method assumes data is non-null whenever the picker returns RESULT_OK.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String pickedCity = StringUtils.cutString(data.getStringExtra("picked_city") != null ? data
					.getStringExtra("picked_city") : "", 6);
			// selectCity is assigned before the label changes, because setText triggers the
			// watcher, which saves selectCity. The other order would save the previous city.
			selectCity = data.getStringExtra("picked_city") != null ? data
					.getStringExtra("picked_city") : "";
			mTvLocation.setText(pickedCity);
		}
	}

	/**
	 * 打开侧边栏
	 */
	private void operateDrawerLayout() {
		// Toggles the start-side drawer: closes it when any part is visible, otherwise opens it.
		if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else {
			mDrawerLayout.openDrawer(Gravity.START);
		}
	}

	protected void addFragment(Fragment fragment, int containerId) {
		// A null fragment is ignored. commit is asynchronous, so the fragment is attached after
		// this method returns.
		if (fragment == null) return;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(containerId, fragment);
		fragmentTransaction.commit();
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With only two pager pages, currentPage never reaches 4. The && stops before
		// mChargeStationFragment is read.
		if (currentPage == 4 && mChargeStationFragment.getIsDialog()) {
			mChargeStationFragment.dismissDialog();
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Double-press exit: exitTime starts at 0, so the first back press always shows the
			// toast. Example: a press at t=10000 ms shows the toast, a press at 11500 ms finishes,
			// and a press at 12500 ms shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtils.showToast(getApplicationContext(), R.string.main_text_twice);
				exitTime = System.currentTimeMillis();
			} else {
				mActivity = null;
				RentalApplication.mIsMainactivity = false;
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void initData() {
		// Prepares the download dialog and starts the version check that leads to the push
		// message.
		initVariable();
	}

	/**
	 * 获取接口
	 */
	private void getPushMessage() {
		// A logged-out user is sent as id "0" with an empty token. Errors are ignored, so no
		// dialog appears on failure.
		UserRequest request = new UserRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "0" : ServerApi.USER_ID, TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN);


		mNetManager.getData(ServerApi.Api.GET_MAIN_MESSAGE_URL, request, new JsonCallback<NewMessage>(NewMessage.class) {
			@Override
			public void onSuccess(NewMessage data, Call call, Response response) {
				if (data != null)
					showMessageDialog(data);

			}

			@Override
			public void onErrors(String code, String msg) {

			}
		});
	}


	private void showMessageDialog(NewMessage dataBean) {
		// A null response, null list or empty list shows nothing.
		if (dataBean == null || dataBean.getData() == null || dataBean.getData().size() == 0)
			return;

		Dialog dialog = new Dialog(this);
		LayoutInflater pLayoutInflater = LayoutInflater.from(this);
		//文字
		if (dataBean.getData().size() == 1 && dataBean.getData().get(0).getDetailType() == 1) {
			View pViewTelDialog = pLayoutInflater.inflate(R.layout.custom_dialog_push_text, null);
			TextView tv_msg = pViewTelDialog.findViewById(R.id.tv_msg);


			dialog.setContentView(pViewTelDialog);

			tv_msg.setText(dataBean.getData().get(0).getDetailMessage());


			// The empty ColorDrawable replaces the dialog's default window background, so only the
			// inflated layout shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			int toolTipTime = dataBean.getData().get(0).getToolTipTime();

			DialogMsgBean dialogMsgBean = new DialogMsgBean();
			dialogMsgBean.setDialog(dialog);
			dialogMsgBean.setToolTipTime(toolTipTime);
			// The text dialog is handed to onDialogEvent, which dismisses it after toolTipTime
			// seconds.
			EventBus.getDefault().post(new MessageEvent("dialo_dismiss", dialogMsgBean));
		} else {
			View pViewTelDialog = pLayoutInflater.inflate(R.layout.layout_text_image_cycle_view, null);
			TitleImageCycleView imageCycle = (TitleImageCycleView) pViewTelDialog.findViewById(R.id.image_cycle_view);
			ImageView iv_dismiss = (ImageView) pViewTelDialog.findViewById(R.id.img_dismiss);

			iv_dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(pViewTelDialog);

			// Image and title clicks route the same way. Detail type 0 opens messageContent in a
			// web view, passing true when the URL contains "?". Type 2 opens app page 1 (login), 2
			// (balance recharge), 3 (coupons) or 4 (authentication, only when logged in). An image
			// click acts only when isSuccess is 0 and leaves the dialog open. A title click always
			// acts and then dismisses.
			imageCycle.setImageResources(dataBean.getData(), new TitleImageCycleView.ImageCycleViewListener() {
				@Override
				public void displayImage(String imageURL, ImageView imageView) {
					Glide.with(MainActivity.this).load(imageURL).into(imageView);
				}

				@Override
				public void onImageClick(int position, View imageView) {
					// Each advert click is reported to Umeng analytics with the current user id.
					CommonUtils.UmengMap(getActivity(), "main_advertisment_show", "userid", ServerApi.USER_ID);
					NewMessage.Message btBena = dataBean.getData().get(position);
					if (btBena.getIsSuccess() == 0) {
						if (btBena.getDetailType() == 0) {
							if (btBena.getMessageContent().contains("?")) {
								startWebViewActivity(btBena.getMessageContent(), "消息内容", true);
							} else {
								startWebViewActivity(btBena.getMessageContent(), "消息内容", false);
							}
						} else if (btBena.getDetailType() == 2) {
							switch (btBena.getAppPage()) {
								case 1:
									startActivity(LoginActivity.class);
									break;
								case 2:
									/*** 余额充值*/
									startActivity(NewBalancePayActivity.class);
									break;
								case 3:
									/**优惠券*/
									startActivity(PrivilegeActivity.class);
									break;
								case 4:
									if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
										getUserInfoToAuthNew();
									}
									break;
								default:
									break;
							}
						}
					}
				}

				@Override
				public void onTextClick(int position, View titleView) {
					NewMessage.Message btBean = dataBean.getData().get(position);
					if (btBean.getDetailType() == 0) {
						if (btBean.getMessageContent().contains("?")) {
							startWebViewActivity(btBean.getMessageContent(), "消息内容", true);
						} else {
							startWebViewActivity(btBean.getMessageContent(), "消息内容", false);
						}
					} else if (btBean.getDetailType() == 2) {
						switch (btBean.getAppPage()) {
							case 1:
								startActivity(LoginActivity.class);
								break;
							case 2:
								/*** 余额充值*/
								startActivity(NewBalancePayActivity.class);
								break;
							case 3:
								/**优惠券*/
								startActivity(PrivilegeActivity.class);
								break;
							case 4:
								if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
									getUserInfoToAuthNew();
								}
								break;
							default:
								break;
						}
					}
					dialog.dismiss();
				}
			});
		}
		// These lines run for both branches.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();


	}

	/**
	 * 消息（图片，文字）
	 */
	private void dialogPushMessageNew(Message bean) {
		// Shows one message in one of three forms. Detail type 1 gives a text dialog that closes
		// itself after toolTipTime seconds. For any other type, isSuccess 0 gives a full image,
		// and any other value gives an image with title, description and a detail button. App page
		// 2 here opens RechargeMoneyActivity, unlike the carousel.
		if (bean == null) {
			return;
		}
		Dialog dialog = new Dialog(this);
		LayoutInflater pLayoutInflater = LayoutInflater.from(this);
		//文字
		if (bean.getDetailType() == 1) {
			RelativeLayout pViewTelDialog = (RelativeLayout) pLayoutInflater.inflate(R.layout.custom_dialog_push_text, null);
			TextView tv_msg = pViewTelDialog.findViewById(R.id.tv_msg);


			dialog.setContentView(pViewTelDialog);

			tv_msg.setText(bean.getDetailMessage());


			dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			int toolTipTime = bean.getToolTipTime();

			DialogMsgBean dialogMsgBean = new DialogMsgBean();
			dialogMsgBean.setDialog(dialog);
			dialogMsgBean.setToolTipTime(toolTipTime);
			EventBus.getDefault().post(new MessageEvent("dialo_dismiss", dialogMsgBean));
		}
		//新图片+文字
		else {
			if (bean.getIsSuccess() == 0) {
				RelativeLayout viewTelDialog = (RelativeLayout) pLayoutInflater.inflate(R.layout.custom_dialog_push_message, null);
				ImageView imageView = viewTelDialog.findViewById(R.id.sdv_push_message);
				ImageView img_dismiss = viewTelDialog.findViewById(R.id.img_dismiss);

				dialog.setContentView(viewTelDialog);

				glideRequest = Glide.with(this);
				glideRequest.load(bean.getImgUrl()).listener(new RequestListener<String, GlideDrawable>() {
					//如果资源加载成功，isFromMemoryCache为true，表示是从内存中加载，false则是从网络加载
					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						// The close button is revealed only after the image has loaded. If loading
						// fails, the dialog can still be closed by touching outside it.
						img_dismiss.setVisibility(View.VISIBLE);
						// Returning false lets Glide put the drawable into the view itself.
						return false;
					}

					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						return false;
					}
				}).into(imageView);

				img_dismiss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bean.getDetailType() == 0) {
							if (bean.getMessageContent().contains("?")) {
								startWebViewActivity(bean.getMessageContent(), "消息内容", true);
							} else {
								startWebViewActivity(bean.getMessageContent(), "消息内容", false);
							}
						} else if (bean.getDetailType() == 2) {
							switch (bean.getAppPage()) {
								case 1:
									startActivity(LoginActivity.class);
									break;
								case 2:
									/**余额充值*/
									startActivity(RechargeMoneyActivity.class);
									break;
								case 3:
									/**优惠券*/
									startActivity(PrivilegeActivity.class);
									break;

								case 4:
									if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
										getUserInfoToAuthNew();
									}
									break;
								default:
									break;
							}
						}
						dialog.dismiss();
					}
				});
			} else {
				RelativeLayout pViewTelDialog = (RelativeLayout) pLayoutInflater.inflate(R.layout.custom_dialog_push_message1, null);
				TextView tv_push_message = pViewTelDialog.findViewById(R.id.tv_push_message);
				TextView tv_push_title = pViewTelDialog.findViewById(R.id.tv_push_title);
				TextView tv_detail = pViewTelDialog.findViewById(R.id.tv_detail);
				ImageView imageView = pViewTelDialog.findViewById(R.id.sdv_push_message);

				dialog.setContentView(pViewTelDialog);

				Glide.with(this).load(bean.getImgUrl()).into(imageView);

				tv_push_message.setText(bean.getDescription());

				tv_push_title.setText(bean.getMessageTitle());

				tv_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bean.getDetailType() == 0) {
							if (bean.getMessageContent().contains("?")) {
								startWebViewActivity(bean.getMessageContent(), "消息内容", true);
							} else {
								startWebViewActivity(bean.getMessageContent(), "消息内容", false);
							}
						} else if (bean.getDetailType() == 2) {
							switch (bean.getAppPage()) {
								case 1:
									startActivity(LoginActivity.class);
									break;
								case 2:
									/**余额充值*/
									startActivity(RechargeMoneyActivity.class);
									break;
								case 3:
									/**优惠券*/
									startActivity(PrivilegeActivity.class);
									break;

								case 4:
									if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
										getUserInfoToAuthNew();
									}
									break;
								default:
									break;
							}
						}
						dialog.dismiss();
					}
				});
			}
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * 跳转到认证界面
	 */
	private void getUserInfoToAuthNew() {
		// Fetches the full user record and opens the authentication screen with it as a parcel,
		// tagged with "UserInfoActivity" as turnTag. Any error is shown as a toast. An expired
		// login clears the stored login and the push alias.
		UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
		mNetManager.getData(ServerApi.Api.GET_USER_INFO, request, new JsonCallback<UserInfo>(UserInfo.class) {
			@Override
			public void onSuccess(UserInfo data, Call call, Response response) {
				Bundle bundle = new Bundle();
				bundle.putString("turnTag", "UserInfoActivity");
				bundle.putParcelable("userInfo", data);
				startActivity(AuthenticationNewActivity.class, bundle);
			}

			@Override
			public void onErrors(String code, String msg) {
				ToastUtils.showToast(MainActivity.this, msg);
			}

			@Override
			public void loginOutDate() {
				super.loginOutDate();
				rentalApplication.clearLogin();
				JPushInterface.deleteAlias(MainActivity.this, TagAliasOperatorHelper.sequence);
				ToastUtils.showToast(MainActivity.this, "登录已过期,请重新登陆");
			}
		});
	}

	/**
	 * 获取状态是否开通
	 */
	private void initStatus() {
		// Logged-out users send an empty id and token. The area id falls back to 3 when no city
		// has been saved.
		UserRequest request = new UserRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.USER_ID, !TextUtils.isEmpty(ServerApi.USER_ID) ? ServerApi.TOKEN : "", sp.getInt(Constant.CITY_AREA_ID, 3));
		mNetManager.getData(ServerApi.Api.GET_SUPPORT, request, new JsonCallback<StatusBean>(StatusBean.class) {
			@Override
			public void onSuccess(StatusBean data, Call call, Response response) {
				if (data != null) {
					// Static fields on Constant and ServerApi are overwritten here, so other
					// screens see values from the latest status fetch.
					Constant.IS_SHOW_INVOICE_ICON = data.getDisplayInvoice();
					mDiscountStr = data.getCancelRemind();

					initAngleUserBtn(data);
					ServerApi.SERVICE_PHONE_NUM = data.getCustomerMobie();

					// The red dot shows only when the unread flag is exactly 1; any other value
					// hides it.
					if (data.getIsOrNotRead() == 1) {
						mImageRedPoint.setVisibility(View.VISIBLE);
					} else {
						mImageRedPoint.setVisibility(View.GONE);
					}

					setAuthStatsuBar(data);
					setFloatingIcon(data);
					String intetalMinute = data.getIntetalMinute();
					// Only these two strings are null-checked before saving. The values below are
					// stored as returned.
					if (intetalMinute != null)
						SharedPreferencesUtils.put(MainActivity.this, "youchetixing", intetalMinute);
					String jifei = data.getJifei();
					if (jifei != null)
						SharedPreferencesUtils.put(MainActivity.this, "jifei", jifei);
					ServerApi.ISRREPAY = data.getIsRrepay();
					isHourToKey = data.getIsHourToKey();
					isLongToKey = data.getIsLongToKey();
					String boundMessage = data.getBondMessage();
					SharedPreferencesUtils.put(MainActivity.this, "custom_return_area", data.getReturnArea());
					SharedPreferencesUtils.put(MainActivity.this, "isRrepay", ServerApi.ISRREPAY);
					SharedPreferencesUtils.put(MainActivity.this, "boundMessage", boundMessage);
					SharedPreferencesUtils.put(MainActivity.this, "DepositType", data.getDepositType());

					// These keys are written in one batch, so readers that query preferences after
					// the commit see a consistent order snapshot.
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("CUSTOMER_MOBIE", data.getCustomerMobie());//客服热线
					edit.putInt("HOUR_TO_KEY", data.getIsHourToKey());
					edit.putString("VEHNO_IN_ORDER", data.getVehNo());
					edit.putInt("LONG_TO_KEY", data.getIsLongToKey());
					edit.putString("hourOrderNo", data.getHourOrderNo());//当前分时预约订单id
					edit.putInt("publishHourVehId", data.getPublishHourVehId());//发布分时车辆Id
					edit.putString("longOrderNo", data.getLongOrderNo());//当前长租订单id
					edit.putInt("publishLongVehId", data.getPublishLongVehId());//发布长租车辆Id
					edit.putInt("isCallOrder", data.getIsCallOrder());
					edit.putInt("hourStatus", data.getHourStatus());
					edit.putInt("longStatus", data.getLongStatus());
					edit.putInt("hourPickBranchId", data.getHourPickBranchId());
					edit.putString("minimumMoney", data.getMinimumMoney());//	起租金额
					edit.putInt("orderType", data.getLongOrderType());//长租订单状态
					edit.putString("getStartAddress", data.getStartAddress());//长租起点
					edit.putString("getEndAddress", data.getEndAddress());//长租终点
					edit.putString("getStartLat", data.getStartLat());//长租起点Lat
					edit.putString("getStartLng", data.getStartLng());//长租起点Lng
					edit.putString("getEndLat", data.getEndLat());//长租终点Lat
					edit.putString("getEndLng", data.getEndLng());//长租终点Lng
					edit.putString("getCallOrderId", data.getCallOrderId());//在召唤中订单id
					edit.putString("bjmp_hint", data.getDeductionPrompt());//提示
					EditorUtils.fastCommit(edit);

					// Every branch here only hides mTvRight. For example, page 1 with HOUR_TO_KEY
					// 1 hides it, while page 1 with HOUR_TO_KEY 0 leaves its current visibility
					// unchanged.
					if (currentPage == 0 && sp.getInt("HOUR_TO_KEY", 0) == 1) {
						mTvRight.setVisibility(View.GONE);
					} else if (currentPage == 1 && sp.getInt("HOUR_TO_KEY", 0) == 1) {
						mTvRight.setVisibility(View.GONE);
					} else if (currentPage == 2 && sp.getInt("HOUR_TO_KEY", 0) == 1) {
						mTvRight.setVisibility(View.GONE);
					} else if (currentPage == 3 && sp.getInt("LONG_TO_KEY", 0) == 1) {
						mTvRight.setVisibility(View.GONE);
					} else if (currentPage != 0 && currentPage != 1 && currentPage != 2) {
						mTvRight.setVisibility(View.GONE);
					}
					// Posted after the commit, so map subscribers reading preferences get the
					// fresh order data.
					EventBus.getDefault().post(new MessageEvent("EVENT_BUS_MAP_REFRESH", "1"));
				}
			}

			@Override
			public void loginOutDate() {
				super.loginOutDate();
				rentalApplication.clearLogin();
				JPushInterface.deleteAlias(MainActivity.this, TagAliasOperatorHelper.sequence);
				ToastUtils.showToast(MainActivity.this, "登录已过期,请重新登陆");
				// Also refreshes the floating icon view, unlike the expiry handler in
				// getUserInfoToAuthNew.
				CommonUtils.refreshSusView(MainActivity.this);
			}

			@Override
			public void onErrors(String code, String msg) {

			}
		});
	}

	private void initAngleUserBtn(StatusBean statusBean) {
		isWishUser = statusBean.getIsWishUser();
		// The angel button needs both the wish-user flag set to 1 and a logged-in user. The user
		// button is hidden only when the display flag is 0.
		if (isWishUser == 1 && !TextUtils.isEmpty(ServerApi.USER_ID)) {
			mBtnAngle.setVisibility(View.VISIBLE);
		} else {
			mBtnAngle.setVisibility(View.GONE);
		}
		if (statusBean.getIsWishDisplay() == 0) {
			mBtnUser.setVisibility(View.GONE);
		} else {
			mBtnUser.setVisibility(View.VISIBLE);
		}
		angelServiceOrderNo = statusBean.getIsServiceOrder();
		userServiceOrderNo = statusBean.getIsServiceOrderUser();
	}

	private void setFloatingIcon(StatusBean obj) {
		// A logged-in user gets the floating icon service started and the three counters copied as
		// strings for it. A logged-out user triggers a "remove_sus_view" broadcast instead.
		if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
			initFolatIcon();
			ServerApi.WISHES_TOTAL = obj.getWishTotal() + "";
			ServerApi.BTC = obj.getBtcNum() + "";
			ServerApi.USER_CREDIT_POINT = obj.getUserScore() + "";
			LogUtils.e("BTC " + ServerApi.WISHES_TOTAL + "=wishBlock" + ServerApi.BTC + "=wishTotal===userscore ==" + ServerApi.USER_CREDIT_POINT);
			CommonUtils.refreshSusView(this);
		} else {
			sendBroadcast(new Intent("remove_sus_view"));
		}
	}

	private void setAuthStatsuBar(StatusBean statusBean) {
		if (!TextUtils.isEmpty(ServerApi.USER_ID)) {

			// Status 0, 1 and 3 show the bar with their text. Status 2 hides it. Any other value
			// leaves the bar as it was. The "is_verfiede" event applies the same mapping.
			switch (statusBean.getIsVerfied()) {
				case 0:
					text_go_to_auth.setText(getResources().getString(R.string.str_not_authentication));
					mLayoutBtnGoToAuth.setVisibility(View.VISIBLE);
					break;
				case 1:
					text_go_to_auth.setText(getResources().getString(R.string.waiting));
					mLayoutBtnGoToAuth.setVisibility(View.VISIBLE);
					break;
				case 2:
					text_go_to_auth.setText(getResources().getString(R.string.user_pass));
					mLayoutBtnGoToAuth.setVisibility(View.GONE);
					break;
				case 3:
					text_go_to_auth.setText(getResources().getString(R.string.reuplode));
					mLayoutBtnGoToAuth.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		} else
			mLayoutBtnGoToAuth.setVisibility(View.GONE);
	}

	private void initLocation() {
		locationUtils = LocationUtils.getInstance(this);
		locationUtils.startLocation();
		// Takes one location fix: the listener stops location updates after its first result.
		locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
			@Override
			public void onLocationGet(PositionEntity bean) {
				String lat = bean.getLatitue() + "";
				String lng = bean.getLongitude() + "";
				SharedPreferencesUtils.put(MainActivity.this, "map_location", bean.getAddress());
				SharedPreferencesUtils.put(MainActivity.this, "map_lat", lat);
				SharedPreferencesUtils.put(MainActivity.this, "map_lng", lng);
				SharedPreferencesUtils.put(MainActivity.this, "map_city_name", StringUtils.cutString(bean.city, 6));
				String city = StringUtils.cutString(bean.city, 6);
				// The located city replaces the saved city only when none is stored, so a city
				// picked by the user survives later fixes. The area id is looked up with the full
				// city name, while the saved name is cut to 6 characters.
				if (TextUtils.isEmpty((String) SharedPreferencesUtils.get(MainActivity.this, Constant.CITY_NAME, ""))) {
					DBManager dbManager = new DBManager(MainActivity.this);
					dbManager.copyDBFile();
					int cityAreaId = dbManager.queryAreaId(bean.city);
					SharedPreferencesUtils.put(MainActivity.this, Constant.CITY_NAME, city);
					SharedPreferencesUtils.put(MainActivity.this, Constant.CITY_AREA_ID, cityAreaId);
				}
				// The label's watcher saves selectCity, so it must hold the saved city first.
				selectCity = sp.getString(Constant.CITY_NAME, "");
				mTvLocation.setText(StringUtils.cutString(sp.getString(Constant.CITY_NAME, ""), 6));
				locationUtils.destroyLocation();
			}

			@Override
			public void onRegecodeGet(PositionEntity bean) {

			}

			@Override
			public void onFailed() {
				ToastUtils.showToast(MainActivity.this, "定位失败，请检查定位权限是否开启");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing mIsMainactivity stops MessageReceiver from creating the desktop icon while
		// another screen is in front.
		RentalApplication.mIsMainactivity = false;
		sendBroadcast(new Intent("remove_sus_view"));
		isForeground = false;
	}

	/**
	 * Request codes that tell the permission callbacks which flow asked.
	 */
	private static final int RC_LOCATION_PERM = 0;
	private static final int RC_STORE_PERM = 1;

	/**
	 * 检测定位权限
	 */
	private void checkLocationPermission() {
		// When the permission is missing, onPermissionsGranted starts location once the user
		// allows it.
		String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
		if (EasyPermissions.hasPermissions(MainActivity.this, perms)) {
			initLocation();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.request_location_permission),
					RC_LOCATION_PERM, perms);
		}
	}

	/**
	 * 检测存储权限
	 */
	private void checkPermissionFile() {
		// Downloads from the address the version check stored in Constant.UPDATESOFTADDRESS. When
		// storage permission is missing, the download starts from onPermissionsGranted instead.
		String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(this, perms)) {
			m_progressDlg.setTitle("正在下载");
			m_progressDlg.setMessage("请稍候...");
			downFile(Constant.UPDATESOFTADDRESS);
		} else {
			EasyPermissions.requestPermissions(this, "版本更新" + getString(R.string.need_store),
					RC_STORE_PERM, perms);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == RC_LOCATION_PERM) {
			initLocation();
		} else if (requestCode == RC_STORE_PERM) {
			m_progressDlg.setTitle("正在下载");
			m_progressDlg.setMessage("请稍候...");
			downFile(Constant.UPDATESOFTADDRESS);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (requestCode == RC_STORE_PERM) {
			deniedDialog(perms, "版本更新" + getString(R.string.need_store));
		} else if (requestCode == RC_LOCATION_PERM) {
			deniedDialog(perms, getString(R.string.permission_location));
		}
	}

	public void deniedDialog(List<String> perms, String s) {
		// 用户永久拒绝了权限，我们打开设定页，让用户手动开启权限， 注意，这里是用EasyPermissions.somePermissionPermanentlyDenied()
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this, s)
					.setTitle("权限请求")
					.setPositiveButton("设置")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.build()
					.show();
		}
	}

	private void initVariable() {
		// The handler is created here on the main thread. The download thread needs it to post
		// work back to the UI.
		m_mainHandler = new Handler();
		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		// The dialog can be cancelled with the back key but not by an outside touch. The cancel
		// button also clears isDownloading.
		m_progressDlg.setCanceledOnTouchOutside(false);
		m_progressDlg.setCancelable(true);
		m_progressDlg.setButton("取消", new SureButtonListener());
		postCheckNewestVersionCommand2Server();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * The cancel button clears isDownloading, which makes the download loop stop at its next read.
	 */
	private class SureButtonListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			isDownloading = false;
			dialog.cancel();
		}
	}

	/**
	 * 检查是否最新版本? 联网请求
	 */
	private void postCheckNewestVersionCommand2Server() {
		// Sends "0" with the installed version name, which getVerName returns as "" when it cannot
		// be read.
		UpdateVersionRequest request = new UpdateVersionRequest("0", getVerName(this));
		mNetManager.getData(ServerApi.Api.CHECK_VERSION, request, new JsonCallback<UpdateUrlBean>(UpdateUrlBean.class) {
			@Override
			public void onSuccess(UpdateUrlBean data, Call call, Response response) {
				if (data != null) {
					Constant.ISNEW = data.getIsLast();
					Constant.UPDATESOFTADDRESS = data.getServerUrl();
					Constant.VERSION = data.getVersion();

					// An isLast value of 0 offers the update. Any other value, or an error, goes
					// straight to the push message. A null response does neither, so no push
					// message is fetched.
					if (Constant.ISNEW == 0) {
						doNewVersionUpdate(data.getVersion());
					} else {
						EventBus.getDefault().post(new MessageEvent("getPushMessage", "1"));
					}
				}
			}

			@Override
			public void onErrors(String code, String msg) {
				EventBus.getDefault().post(new MessageEvent("getPushMessage", "1"));
			}
		});
	}

	public static String getVerName(Context context) {
		String verName = "";
		// Returns "" when the package info is not found.
		try {
			verName = context.
					getPackageManager().// 父类的方法
					getPackageInfo(context.getPackageName(), 0).// 自身的方法
					versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}

	private void doNewVersionUpdate(String newVersionName) {
		String currVersion = getVerName(getApplicationContext());
		String str = "当前版本：" + currVersion
				+ "  发现新版本"
				+ newVersionName
				+ " ,是否更新？";
		// The negative button is the one labelled update and starts the permission check and
		// download. The positive button and cancelling both post "getPushMessage"; the update path
		// does not.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("版本更新")
				.setMessage(str)
				.setNegativeButton("更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								checkPermissionFile();
							}
						})
				.setPositiveButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
								EventBus.getDefault().post(new MessageEvent("getPushMessage", "1"));
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						EventBus.getDefault().post(new MessageEvent("getPushMessage", "1"));
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	/**
	 * Runs the download on a new worker thread and writes into FileUtil.loadApkFile(). isDownloading is
	 * the cancel flag: it is set here and cleared by the dialog's cancel button.
	 */
	private void downFile(final String url) {
		m_progressDlg.show();
		new Thread() {
			public void run() {
				isDownloading = true;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;

				try {
					conn = (HttpURLConnection) new URL(
							url).openConnection();
					conn.connect();
					// getContentLength returns -1 when the size is unknown. Progress then stays at
					// 0, because the loop updates it only when length > 0.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					m_progressDlg.setMax(length);
					fos = new FileOutputStream(
							FileUtil.loadApkFile());
					int count = 0;
					byte buf[] = new byte[1024];

					do {
						int numread = is.read(buf);

						// The loop ends at end of stream or as soon as the cancel button clears
						// the flag. A cancelled download leaves a partial file and never reaches
						// the install step.
						if (numread == -1 || !isDownloading) {
							break;
						}

						fos.write(buf, 0, numread);
						count += numread;

						// 更新进度条
						if (length > 0)
							m_progressDlg.setProgress(count);
					} while (true);

					fos.flush();
					fos.close();

					if (isDownloading) {
						// The installer opens only when the download finished without cancel and
						// the file passes hasSameSigner. A mismatched file just closes the
						// progress dialog, with no message.
						if (hasSameSigner(FileUtil.loadApkFile())) {
							down();
						} else {
							m_mainHandler.post(new Runnable() {
								public void run() {
									m_progressDlg.cancel();
								}
							});
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					m_mainHandler.post(new Runnable() {
						public void run() {
							m_progressDlg.cancel();
							ToastUtils.showToast(MainActivity.this, "下载失败");
						}
					});
				} finally {
					// These close again in finally, so the stream and connection are released even
					// when an exception skipped the normal close above.
					FileUtil.closeQuietly(fos);
					FileUtil.closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private boolean hasSameSigner(File apk) {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// The check returns false when the archive cannot be parsed, carries no signatures, or
			// the installed package reports none.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Passes only when the package name matches and both signature arrays are equal
			// element by element in the same order.
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void down() {
		// Posted because downFile calls this from its worker thread, while dialogs and starting
		// activities need the main thread.
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});
	}

	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri uri = FileProvider.getUriForFile(this, "com.norbevan.vcytravel.fileprovider", FileUtil.loadApkFile());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(FileUtil.loadApkFile()), "application/vnd.android.package-archive");
		}
		startActivity(intent);
		// After the installer starts, ISNEW is set to 1, so the app counts as up to date until the
		// next version check.
		Constant.ISNEW = 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		EventBus.getDefault().unregister(this);
		// Destroying this activity ends the whole app process, so nothing in the process runs
		// after the home screen closes.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDialogEvent(MessageEvent event) {

		String payload = "";
		switch (event.getTag()) {
			case "getPushMessage":
				// The push alias is set to the current user id before the message fetch. The
				// callback ignores the result.
				JPushInterface.setAlias(this, ServerApi.USER_ID, new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
					}
				});
				getPushMessage();
				break;
			case "refresh":
				initStatus();
				break;
			case "dialo_dismiss":
				DialogMsgBean dialogMsgBean = (DialogMsgBean) event.getT();

				Dialog dialog = dialogMsgBean.getDialog();
				int toolTipTime = dialogMsgBean.getToolTipTime();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, toolTipTime * 1000);

				break;
			case "guide_page_dismisss":
				payload = (String) event.getT();
				// Only payload "1" hides the guide. The three first-run flags are cleared for any
				// payload.
				if (payload.equals("1"))
					rl_guide.setVisibility(View.GONE);

				SharedPreferencesUtils.put(this, "isFirst", false);
				SharedPreferencesUtils.put(this, Constant.IS_FIRST_LOGIN, false);
				SharedPreferencesUtils.put(this, "isshown_icon_white", false);

				CommonUtils.refreshSusView(this);
				break;

			case "guide_page_show":
				// On MIUI devices the guide gets its own background image before it is shown.
				if (MIUIUtils.isMIUI(this)) {
					rl_guide.setBackgroundResource(R.mipmap.act_main_wish_first_bg);
				}
				rl_guide.setVisibility(View.VISIBLE);
				CommonUtils.refreshSusView(this);
				break;
			case "LoginActivity_login_out":
				mDrawerLayout.closeDrawers();
				break;
			case "cloas_float_icon":
				payload = event.getT().toString();
				if (payload.equals("1")) {
					// The floating icon service stops only for payload "1", and the stop runs on
					// the main thread.
					RentalApplication.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(MainActivity.this, FloatWindowService.class);
							stopService(intent);

						}
					});
				}
				break;
			case "re_locate":
				LogUtils.e("dev==接收消息");
				payload = event.getT().toString();
				if (payload.equals("1")) {
					checkLocationPermission();
				}
				break;
			case "JPUSH_MSG_READ":
				String MessageId = (String) event.getT();
				if (MessageId != null)
					UpdateJpustStatus(MessageId);
				break;
			case "is_verfiede":
				// The cast needs an Integer payload. Unlike setAuthStatsuBar, this path does not
				// check whether a user is logged in.
				int isVerfied = (int) event.getT();
				switch (isVerfied) {
					case 0:
						text_go_to_auth.setText(getResources().getString(R.string.str_not_authentication));
						mLayoutBtnGoToAuth.setVisibility(View.VISIBLE);
						break;
					case 1:
						text_go_to_auth.setText(getResources().getString(R.string.waiting));
						mLayoutBtnGoToAuth.setVisibility(View.VISIBLE);
						break;
					case 2:
						text_go_to_auth.setText(getResources().getString(R.string.user_pass));
						mLayoutBtnGoToAuth.setVisibility(View.GONE);
						break;
					case 3:
						text_go_to_auth.setText(getResources().getString(R.string.reuplode));
						mLayoutBtnGoToAuth.setVisibility(View.VISIBLE);
						break;
				}
				break;
			case "WISHSERVICE_MSG":
				// Runs the same push, location and status refresh as onResume.
				reLoad();
				break;
			default:
				break;
		}
	}

	/**
	 * Reports a message as read. Only success is handled, so a failure has no effect on the
	 * screen.
	 */
	private void UpdateJpustStatus(String MessageId) {
		JpushUpdateRequest request = new JpushUpdateRequest(ServerApi.USER_ID, MessageId);
		mNetManager.getData(ServerApi.Api.JPUSH_MSG_READ, request, new JsonCallback<Object>(Object.class) {
			@Override
			public void onSuccess(Object data, Call call, Response response) {
			}
		});
	}


	private MessageReceiver mMessageReceiver;

	/**
	 * Called from initJpush, which runs on every onResume. Each call unregisters the previous
	 * receiver, then registers a new one in mMessageReceiver.
	 */
	public void registerMessageReceiver() {
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver ahead of lower-priority receivers when the broadcast is
		// ordered.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction("main_add_sus_view");
		registerReceiver(mMessageReceiver, filter);
	}


	@Override
	protected void onNewIntent(Intent intent) {

	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The message and extras are read but change nothing on the screen.
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
				} else if ("main_add_sus_view".equals(intent.getAction())) {
					RentalApplication.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// Creates the desktop icon once, only while no icon exists and the
							// home screen is flagged as in front. The check runs when the posted
							// task executes, not when the broadcast arrives.
							if (RentalApplication.mDeskIcon == null) {
								if (RentalApplication.mIsMainactivity)
									RentalApplication.mDeskIcon = new SusIconView(getActivity());
							}
						}
					});
				}
			} catch (Exception e) {
				// Any exception in handling is printed and swallowed, so a broadcast never crashes
				// the receiver.
				e.printStackTrace();
			}
		}
	}

}
