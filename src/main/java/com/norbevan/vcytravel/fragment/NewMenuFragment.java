/*
 * Shows a side menu with the signed-in user's profile and shortcuts to the app's other screens.
 * ButterKnife binds the view fields in onCreateView and unbinds them in onDestroyView, while
 * initView registers the fragment on EventBus and onDestroyView unregisters it. Click listeners
 * are attached only when a "MENU" event arrives, which also refreshes the profile; onResume
 * refreshes it as well whenever a user id is set. getUserInfo caches the reply in userInfo, fills
 * in the name, avatar, level, coupon count and verification badge, saves a few values to shared
 * preferences and posts the verification state. onClick reads the cached userInfo to gate some
 * entries and to pass it to other screens.
 */
package com.norbevan.vcytravel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AuthenticationNewActivity;
import com.norbevan.vcytravel.activity.CarOwnerOccupancyActivity;
import com.norbevan.vcytravel.activity.ContactServiceActivity;
import com.norbevan.vcytravel.activity.DiscountCouponActivity;
import com.norbevan.vcytravel.activity.LongOrderListActivity;
import com.norbevan.vcytravel.activity.MyWishesActivity;
import com.norbevan.vcytravel.activity.NewMessageActivity;
import com.norbevan.vcytravel.activity.NewWalletActivity;
import com.norbevan.vcytravel.activity.OwnerOccupancyActivity;
import com.norbevan.vcytravel.activity.PrivilegeActivity;
import com.norbevan.vcytravel.activity.ServiceGroupActivity;
import com.norbevan.vcytravel.activity.SettingActivity;
import com.norbevan.vcytravel.activity.ShareActivity;
import com.norbevan.vcytravel.activity.TrafficViolationActivity;
import com.norbevan.vcytravel.activity.UserInfoActivity;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.HuanxinRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.HuanxinResponse;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.MIUIUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMenuFragment extends BaseFragment {
    private boolean isLoginHuanxin;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the view
     * fields.
     */
    Unbinder unbinder1;
    /**
     * The view fields are package-private so the view binder in the same package can assign them;
     * they hold views only between onCreateView and onDestroyView.
     */
    SimpleDraweeView mIvMyPortrait;
    TextView mTvName;
    TextView mTvIDCertification;
    LinearLayout mLlOrder;
    LinearLayout mLlPurse;
    LinearLayout ll_coupon;
    LinearLayout mLlAuthenticate;
    LinearLayout mLlViolateRegulations;
    LinearLayout mLlMessage;
    LinearLayout mLlConnectService;
    LinearLayout mLlSetting;
    LinearLayout mLlMine;
    TextView mTvUserGuide;
    TextView mTvShareApp;
    TextView mTvPrivilege;
    TextView tv_coupon_num;
    LinearLayout mLayoutBtnWish;
    LinearLayout mLlLongOrder;
    LinearLayout ll_owener;
    TextView mTextUserLevel;
    /**
     * Last profile returned by GET_USER_INFO; null until the first successful reply. The owner and
     * profile entries check it before opening.
     */
    private UserInfo userInfo;
    LinearLayout ll_carOwner;
    LinearLayout ll_serviceGroup;

    public NewMenuFragment() {
    }

    @Override
    public Integer getLayoutView() {
        // Layout id handed to BaseFragment; every id the view binder looks up must exist in this
        // layout.
        return R.layout.fragment_new_menu;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initView() {
        super.initView();

        // Must pair with the unregister in onDestroyView, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the wish entry only on MIUI; on other systems its visibility stays as the layout sets
     * it.
     */
    private void checkMIUI() {
        if (MIUIUtils.isMIUI(getActivity())) {
            mLayoutBtnWish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Passing this for every entry makes the fragment the single listener, with onClick
     * dispatching by view id. These listeners are set only from the "MENU" event, so until that
     * event arrives, taps on the entries do nothing.
     */
    private void initListener() {
        ll_owener.setOnClickListener(this);
        mLlOrder.setOnClickListener(this);
        mLlPurse.setOnClickListener(this);
        mLlAuthenticate.setOnClickListener(this);
        mLlViolateRegulations.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
        mLlConnectService.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
        mTvUserGuide.setOnClickListener(this);
        mTvShareApp.setOnClickListener(this);
        mTvPrivilege.setOnClickListener(this);
        mLlMine.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        mLayoutBtnWish.setOnClickListener(this);
        ll_carOwner.setOnClickListener(this);
        ll_serviceGroup.setOnClickListener(this);
        mLlLongOrder.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every click, before the dispatch by id.
        super.onClick(v);
        Bundle mBundle;
        switch (v.getId()) {
            case R.id.ll_owener:
                // The owner screen opens only when a profile has loaded and its is_verfied value
                // is 2. A null profile or any other value shows the please-verify toast.
                if (userInfo != null && userInfo.getIs_verfied() == 2) {
                    startActivity(OwnerOccupancyActivity.class);

                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.please_verife));
                }
                break;

            case R.id.ll_order:
                // The hour-order entry and the long-order entry open the same list screen; the
                // "tag" extra ("hour" here, "long" below) is what tells them apart.
                mBundle = new Bundle();
                mBundle.putString("tag", "hour");
                startActivity(LongOrderListActivity.class, mBundle);
                CommonUtils.UmengMap(getActivity(), "btn_sidebar_order", "userid", ServerApi.USER_ID);


                break;
            case R.id.ll_purse:
                CommonUtils.UmengMap(getActivity(), "btn_sidear_wallet", "userid", ServerApi.USER_ID);
                startActivity(NewWalletActivity.class);


                break;
            case R.id.ll_authenticate:
                mBundle = new Bundle();
                mBundle.putString("turnTag", "UserInfoActivity");
                // If no profile has loaded yet, userInfo is still null and is passed as it is.
                mBundle.putParcelable("userInfo", userInfo);
                startActivity(AuthenticationNewActivity.class, mBundle);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_auth");
                break;
            case R.id.ll_coupon:
                CommonUtils.UmengMap(getActivity(), "btn_sidear_yhq", "userid", ServerApi.USER_ID);
                mBundle = new Bundle();
                // turnTag records which screen opened the coupon list.
                mBundle.putString("turnTag", "NewMenuFragment");
                startActivity(DiscountCouponActivity.class, mBundle);
                break;
            case R.id.ll_violate_regulations://违章查询
                startActivity(TrafficViolationActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_violationRecord");
                break;
            case R.id.ll_message:
                startActivity(NewMessageActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_messageCenter");
                break;
            case R.id.ll_connect_service:
                startActivity(ContactServiceActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_contactCustomerService");

                break;
            case R.id.ll_setting:
                startActivity(SettingActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_systemSettings");
                break;
            case R.id.tv_user_guide:
                // Goes through the activity inherited from BaseFragment rather than startActivity,
                // and sends two analytics events for the same tap.
                activity.startWebViewActivity("http://api.travelapp.example//userguide.html", "用户指南");
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_guide");
                CommonUtils.UmengMap(getActivity(), "btn_sidebar_guide", "userid", ServerApi.USER_ID);
                break;
            case R.id.tv_share_app:
                startActivity(ShareActivity.class);
                CommonUtils.UmengMap(getActivity(), "btn_sidebar_invite", "userid", ServerApi.USER_ID);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_recommend");
                break;
            case R.id.tv_privilege:
                startActivity(PrivilegeActivity.class);
                MobclickAgent.onEvent(getActivity(), "btn_sidebar_coupon");
                break;
            case R.id.ll_mine:
                // The profile entry does nothing until a profile has loaded.
                if (userInfo != null) {
                    CommonUtils.UmengMap(getActivity(), "user_data", "userid", ServerApi.USER_ID);

                    mBundle = new Bundle();
                    mBundle.putParcelable("userInfo", userInfo);
                    startActivity(UserInfoActivity.class, mBundle);

                }
                break;
            case R.id.ll_long_order://长租订单

                mBundle = new Bundle();
                mBundle.putString("tag", "long");
                startActivity(LongOrderListActivity.class, mBundle);
                break;
            case R.id.ll_wish:
                // Launches through the host activity with FLAG_ACTIVITY_NEW_TASK instead of the
                // startActivity helpers that the other cases use.
                Intent intent = new Intent(getActivity(), MyWishesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_carOwner:
                startActivity(CarOwnerOccupancyActivity.class);
                break;
            case R.id.ll_service_group:
                startActivity(ServiceGroupActivity.class);
                break;
            default:
                break;
        }

    }

    private void LoginHuanxin() {

    }



    private void CreateHxAccount() {
        // Builds the request from the phone number saved in shared preferences, falling back to
        // the default when none is stored.
        HuanxinRequest huanxinRequest = new HuanxinRequest(SharedPreferencesUtils.get(getActivity(), "phone", "").toString());
        mNetManager.getData(ServerApi.Api.REGISTER_HUANXIN, huanxinRequest, new JsonCallback<HuanxinResponse>(HuanxinResponse.class) {
            @Override
            public void onSuccess(HuanxinResponse response, Call call, Response httpResponse) {
                // The returned password is saved under "hxpwd" before LoginHuanxin runs.
                String hxPassword = response.getPassword();
                SharedPreferencesUtils.put(getActivity(), "hxpwd", hxPassword);
                LoginHuanxin();
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // Code 202 only shows a toast, while 203 shows a toast and still goes on to
                // LoginHuanxin; any other code is ignored.
                if (errorCode.equals("202")) {
                    ToastUtils.showToast(getActivity(), "未注册");

                } else if (errorCode.equals("203")) {
                    ToastUtils.showToast(getActivity(), "已注册");
                    LoginHuanxin();


                }
            }
        });
    }

    private void toLoingHuanxin() {

    }

    private void goChat() {
    }

    private void openAli() {

    }

    public void ConnetCustomServer() {

    }

    /**
     * Requests the profile with USER_ID and TOKEN. Errors are ignored, so on failure the menu
     * keeps whatever it showed before.
     */
    private void getUserInfo() {
        LogUtils.e("初始化个人信息");
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_USER_INFO, userRequest, new JsonCallback<UserInfo>(UserInfo.class) {

            @Override
            public void onErrors(String errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(UserInfo userInfo2, Call call, Response response) {
                LogUtils.e("初始化成功");
                // Cached before the view check, so onClick and the "DepositActivity_start" reply
                // see the newest profile even if the view is gone.
                userInfo = userInfo2;
                // A reply that comes after the menu's view is gone (the user left) updates nothing.
                if (userInfo != null && getView() != null) {
                    int is_verfied = userInfo.getIs_verfied();
                    int haveDeposit = userInfo.getHaveDeposit();
                    int youhui = userInfo.getYouhui();

                    // For example, youhui 3 shows "3" on the coupon badge, while 0 or a negative
                    // count hides it.
                    if (youhui > 0) {
                        tv_coupon_num.setText(youhui + "");
                        tv_coupon_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_coupon_num.setVisibility(View.GONE);
                    }
                    // For example, a user level of 2 is shown as "LV2".
                    mTextUserLevel.setText("LV" + userInfo.getUserLevel());
                    SharedPreferencesUtils.put(getActivity(), "haveDeposit", haveDeposit);
                    // Publishes the verification state to other subscribers under the tag
                    // "is_verfiede".
                    EventBus.getDefault().post(new MessageEvent("is_verfiede", is_verfied));

                    // Each handled state sets the label text and the left icon; states 0 and 3
                    // share the same icon. Any other value leaves the label as it was.
                    switch (is_verfied) {
                        case 0:
                            mTvIDCertification.setText(R.string.str_unauthencation);
                            Drawable unauthenticationDrawable = getResources().getDrawable(R.mipmap.ic_profile_w);
                            if (unauthenticationDrawable != null)
                                //setBounds与setCompoundDrawables缺一不可
                                unauthenticationDrawable.setBounds(0, 0, unauthenticationDrawable.getMinimumWidth(), unauthenticationDrawable.getMinimumHeight());
                            //setCompoundDrawables 指定TextView左上右下四个方向的图标,如果都不要,则传null
                            mTvIDCertification.setCompoundDrawables(unauthenticationDrawable, null, null, null);
                            break;
                        case 1:
                            mTvIDCertification.setText(R.string.str_vertification);
                            Drawable vertificationDrawable = getResources().getDrawable(R.mipmap.ic_profile_i);
                            if (vertificationDrawable != null)
                                vertificationDrawable.setBounds(0, 0, vertificationDrawable.getMinimumWidth(), vertificationDrawable.getMinimumHeight());
                            mTvIDCertification.setCompoundDrawables(vertificationDrawable, null, null, null);
                            break;
                        case 2:
                            mTvIDCertification.setText(R.string.str_authencation);
                            Drawable authenticationDrawable = getResources().getDrawable(R.mipmap.ic_profile_r);
                            if (authenticationDrawable != null)
                                //setBounds与setCompoundDrawables缺一不可
                                authenticationDrawable.setBounds(0, 0, authenticationDrawable.getMinimumWidth(), authenticationDrawable.getMinimumHeight());
                            //setCompoundDrawables 指定TextView左上右下四个方向的图标,如果都不要,则传null
                            mTvIDCertification.setCompoundDrawables(authenticationDrawable, null, null, null);
                            break;
                        case 3:
                            mTvIDCertification.setText(R.string.str_vertification_failed);
                            Drawable vertificationfailedDrawable = getResources().getDrawable(R.mipmap.ic_profile_w);
                            if (vertificationfailedDrawable != null)
                                vertificationfailedDrawable.setBounds(0, 0, vertificationfailedDrawable.getMinimumWidth(), vertificationfailedDrawable.getMinimumHeight());
                            mTvIDCertification.setCompoundDrawables(vertificationfailedDrawable, null, null, null);
                            break;
                        default:
                            break;
                    }
                    // A non-empty avatar id is used directly as the image URI. Otherwise a sex of
                    // "2" picks one bundled resource, and any other value, null included, picks
                    // the other.
                    if (!TextUtils.isEmpty(userInfo.getAvatar_file_id()))
                        mIvMyPortrait.setImageURI(userInfo.getAvatar_file_id());
                    else {
                        if ("2".equals(userInfo.getSex()))
                            mIvMyPortrait.setImageURI("res:///2131427348");
                        else
                            mIvMyPortrait.setImageURI("res:///2131427349");
                    }
                    // A null nickname is first turned into "", and then any empty nickname is
                    // replaced by USER_PHONE, so both null and "" end up showing the phone.
                    mTvName.setText(userInfo.getNick_name() == null ? "" : userInfo.getNick_name());
                    if (TextUtils.isEmpty(userInfo.getNick_name()))
                        mTvName.setText(ServerApi.USER_PHONE);

                    String boundMessage = userInfo.getBondMessage();
                    // Rewritten under "boundMessage" on every successful refresh.
                    SharedPreferencesUtils.put(getActivity(), "boundMessage", boundMessage);


                }
            }

            @Override
            public void loginOutDate() {
                // When the login has expired, the app's login state is cleared after the base
                // callback has run.
                super.loginOutDate();
                rentalApplication.clearLogin();
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //绑定初始化ButterKnife
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Delivered on the main thread, so the handlers can touch views. "MENU" attaches listeners and
     * refreshes the profile, while "DepositActivity_start" answers with the cached userInfo, which
     * may be null, under "userInfoActivity_UserInfo".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void depositStart(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case "MENU":
                //收到广播后刷新
                initListener();
                LogUtils.e("广播刷新");

                // No request is made while no user id is set.
                if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
                    getUserInfo();

                }
                break;
            case "DepositActivity_start":
                EventBus.getDefault().post(new MessageEvent("userInfoActivity_UserInfo", userInfo));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields; a second unbind would throw. Unregistering next stops further
        // events from reaching a fragment without a view.
        unbinder1.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume刷新");
        // Refreshes the profile each time the fragment resumes, but only while a user id is set.
        if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
            getUserInfo();

        }

    }

}
