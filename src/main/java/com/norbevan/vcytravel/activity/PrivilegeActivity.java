/*
 * Shows the user's offers and coupons as a horizontal cover-flow with a row of dot indicators
 * under it, and lets the user redeem a typed code. initData starts the offer request. Its callback
 * fills privilegeList, rebuilds the dots in initCircle and rebuilds the gallery adapter in
 * initGallery, so dot i and gallery item i refer to the same entry. Tapping an item acts on its
 * type: it claims a coupon, opens a recharge or rental screen, or opens login when no user id is
 * stored. The right toolbar text opens a dialog whose confirm button sends the redeem request.
 * Both the offer and redeem requests post a spinner to appear after 1000 ms, and isShowLoading
 * suppresses it when the reply comes sooner.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.garsanex.utils.ScreenUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.FancyCoverFlowSampleAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.DiscountCouponRequest;
import com.norbevan.vcytravel.net.request.ReddeemRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.PrivilegeBean;
import com.norbevan.vcytravel.net.result.RedeemCodeBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PrivilegeActivity extends BaseActivity {

    @butterknife.BindView(R.id.fancycoverflow)
    FancyCoverFlow mFancy;
    @butterknife.BindView(R.id.rl_cricle)
    RelativeLayout rl_cricle;
    @butterknife.BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    private LinearLayout ll_image_back;
    /**
     * Dot views in the same order as privilegeList. onItemSelected greys the dot at the selected
     * position and whitens the rest.
     */
    private ArrayList<View> viewList;
    /**
     * Container for the dots. It is created once in initData, and each initCircle call detaches it
     * from rl_cricle and attaches it again.
     */
    private LinearLayout linearLayout;
    /**
     * Backing data shared by the gallery adapter, the dot row and the click handler. When the
     * server returns no entries or an error, it holds one placeholder entry of type 0, and the
     * click handler takes no action for that type.
     */
    private List<PrivilegeBean.DataBean> privilegeList = new ArrayList<>();
    private TextView tv_right;
    /**
     * Kept so that a successful redeem can dismiss the dialog from the network callback.
     */
    private AlertDialog dialog;
    /**
     * Last text read from the dialog's input when confirm was pressed. ExchangeCertificate sends
     * it untrimmed.
     */
    private String editCode;
    /**
     * Cleared when a response arrives within 1000 ms, so the delayed spinner is skipped. Each
     * redeem request sets it back to true when it starts.
     */
    private boolean isShowLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_privilege);
        // ButterKnife.bind must come after setContentView, because it looks up the annotated views
        // in the layout that call inflated.
        ButterKnife.bind(this);
        initToolBar("优惠");
        ll_image_back = ((LinearLayout) findViewById(R.id.ll_image_back));
        tv_right = ((TextView) findViewById(R.id.tv_right));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("兑换优惠券");
        // Clicks on the right toolbar text go to onClick below, which opens the redeem dialog.
        tv_right.setOnClickListener(this);
        setToolbarBackground(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        viewList = new ArrayList<>();
        getEventData();
        // initCircle adds this container to rl_cricle, so it has to exist before a response with
        // entries is handled.
        linearLayout = new LinearLayout(this);
    }

    /**
     * 查询所有优惠活动和优惠券
     */
    private void getEventData() {
        ll_no_network.setVisibility(View.GONE);
        // Start time that the callbacks compare with the current time to tell whether the delayed
        // spinner has been shown yet.
        final long time = System.currentTimeMillis();
        // The spinner appears only if no reply has cleared isShowLoading within 1000 ms. For
        // example, a reply at 400 ms sets the flag to false and this runnable then does nothing. A
        // reply at 1500 ms finds the spinner already shown and stops it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(PrivilegeActivity.this);
                }
            }
        }, 1000);
        // A null USER_ID is sent as an empty string, and TOKEN is passed unchanged.
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID == null ? "" : ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_EVENTS, userRequest, new JsonCallback<PrivilegeBean>(PrivilegeBean.class) {
            @Override
            public void onSuccess(final PrivilegeBean privilegeBean, Call call, Response response) {
                mFancy.setVisibility(View.VISIBLE);
                rl_cricle.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(PrivilegeActivity.this);
                }
                // A non-empty list replaces privilegeList and rebuilds the dots. An empty or
                // missing list is replaced by a single type-0 placeholder that carries a no-coupon
                // text.
                if (privilegeBean != null && privilegeBean.getData() != null && privilegeBean.getData().size() > 0) {
                    privilegeList = privilegeBean.getData();
                    initCircle();
                } else {
                    PrivilegeBean.DataBean dataBean = new PrivilegeBean.DataBean();
                    dataBean.setNoCoupon("当前无优惠券可用");
                    dataBean.setType("0");
                    privilegeList.clear();
                    privilegeList.add(dataBean);
                }
                // The adapter is rebuilt on every successful response, whichever branch filled the
                // list.
                initGallery();
            }

            @Override
            public void onErrors(String code, String message) {
                // Error code -101 hides the gallery and dots and shows ll_no_network. Any other
                // code shows the server message as a single placeholder item and rebuilds both the
                // gallery and the dots from it.
                if ("-101".equals(code)) {
                    if (System.currentTimeMillis() - time < 1000) {
                        isShowLoading = false;
                    } else {
                        LoadingUtils.getInstance().stopLoading(PrivilegeActivity.this);
                    }
                    ll_no_network.setVisibility(View.VISIBLE);
                    mFancy.setVisibility(View.GONE);
                    rl_cricle.setVisibility(View.GONE);
                } else {
                    mFancy.setVisibility(View.VISIBLE);
                    rl_cricle.setVisibility(View.VISIBLE);
                    ll_no_network.setVisibility(View.GONE);
                    if (System.currentTimeMillis() - time < 1000) {
                        isShowLoading = false;
                    } else {
                        LoadingUtils.getInstance().stopLoading(PrivilegeActivity.this);
                    }
                    PrivilegeBean.DataBean dataBean = new PrivilegeBean.DataBean();
                    dataBean.setNoCoupon(message);
                    dataBean.setType("0");
                    privilegeList.clear();
                    privilegeList.add(dataBean);
                    initGallery();
                    initCircle();
                }
            }
        });
    }

    /**
     * Rebuilds the dot row from scratch. The container is emptied and detached first, so repeated
     * calls do not add it to rl_cricle a second time, which Android rejects for a view that
     * already has a parent. It then adds one 8 dp dot per list entry, with 10 dp right and bottom
     * margins. The first dot is grey to match the initially selected item.
     */
    private void initCircle() {
        linearLayout.removeAllViews();
        rl_cricle.removeView(linearLayout);
        RelativeLayout.LayoutParams relayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_cricle.addView(linearLayout, relayoutParam);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 8), ScreenUtils.dip2px(this, 8));
        params.setMargins(0, 0, ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 10));
        // viewList is cleared together with the container so that its indices keep matching list
        // positions.
        viewList.clear();
        for (int i = 0; i < privilegeList.size(); i++) {
            View view = new View(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.circle_grey);
            } else {
                view.setBackgroundResource(R.drawable.circle_white);
            }
            linearLayout.addView(view, params);
            viewList.add(view);
        }
    }

    /**
     * 初始化图片查看器
     */
    private void initGallery() {
        // Each call installs a new adapter over the current privilegeList. Side items are drawn at
        // 0.8 scale with a negative 10 dp spacing, so neighbouring items overlap, and they are not
        // rotated.
        mFancy.setAdapter(new FancyCoverFlowSampleAdapter(this, privilegeList));
        mFancy.setUnselectedAlpha(1.0f);
        mFancy.setUnselectedSaturation(0.0f);
        mFancy.setUnselectedScale(0.8f);
        mFancy.setSpacing(ScreenUtils.dip2px(this, -10));
        mFancy.setMaxRotation(0);
        mFancy.setScaleDownGravity(0.2f);
        mFancy.setActionDistance(Integer.MAX_VALUE);
        //监听图片滚动
        mFancy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Repaints every dot on each selection change. This matches the gallery only while
                // viewList has one view per list entry.
                for (int i = 0; i < viewList.size(); i++) {
                    View view1 = viewList.get(i);
                    if (i == position) {
                        view1.setBackgroundResource(R.drawable.circle_grey);
                    } else {
                        view1.setBackgroundResource(R.drawable.circle_white);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mFancy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty stored user id counts as not logged in, and every type that has an
                // action then opens LoginActivity instead.
                String userId = (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "user_id", "");
                if (privilegeList != null && privilegeList.size() > 0) {
                    // Type 1 claims the coupon directly. Type 2 opens recharge with the event's
                    // payable amount. Types 5, 6 and 7 open the rental screen with the type passed
                    // along. Any other type, including the type-0 placeholder, falls through with
                    // no action.
                    switch (privilegeList.get(position).getType()) {
                        case "1":
                            if (!TextUtils.isEmpty(userId)) {
                                getDiscountCoupon("" + privilegeList.get(position).getCouponPrice(), "" + privilegeList.get(position).getId());
                            } else {
                                startActivity(LoginActivity.class);
                            }
                            break;
                        case "2":
                            if (!TextUtils.isEmpty(userId)) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("money", "" + privilegeList.get(position).getEventRealpay());
                                bundle1.putString("tag", "PrivilegeFragment");
                                bundle1.putString("eventId", "" + privilegeList.get(position).getId());
                                startActivity(RechargePayActivity.class, bundle1);
                            } else {
                                startActivity(LoginActivity.class);
                            }
                            break;
                        case "5":
                        case "6":
                        case "7":
                            if (!TextUtils.isEmpty(userId)) {
                                Bundle bundle5 = new Bundle();
                                // The stored city id is read as an int with -1 as the default.
                                // Latitude and longitude default to "0" when no map position is
                                // saved.
                                bundle5.putString("cityId", "" + ((int) SharedPreferencesUtils.get(PrivilegeActivity.this, Constant.CITY_AREA_ID, -1)));
                                bundle5.putString("eventId", "" + privilegeList.get(position).getId());
                                bundle5.putString("lat", (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "map_lat", "0"));
                                bundle5.putString("lng", (String) SharedPreferencesUtils.get(PrivilegeActivity.this, "map_lng", "0"));
                                bundle5.putString("type", privilegeList.get(position).getType());
                                startActivity(PrivilegeRentActivity.class, bundle5);
                            } else {
                                startActivity(LoginActivity.class);
                            }
                            break;
                        default:
                    }
                }
            }
        });
    }

    /**
     * 兑换优惠券
     */
    private void ShowEditextDialog() {
        dialog = new AlertDialog.Builder(this).create();
        // The same layout is set on the dialog and again as the window content after show(). The
        // buttons are looked up only after that, so findViewById finds the views of the layout set
        // on the window.
        dialog.setView(LayoutInflater.from(this).inflate(R.layout.edittext_dialog, null));
        dialog.show();
        dialog.getWindow().setContentView(R.layout.edittext_dialog);
        Button btn_confirm_dh = (Button) dialog.findViewById(R.id.btn_confirm_dh);
        final EditText edit = (EditText) dialog.findViewById(R.id.edit);
        btn_confirm_dh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editCode = edit.getText().toString();
                // Null, empty and whitespace-only input marks the field with an error and sends
                // nothing. For example, "   " is rejected, while " a " is sent as is, including
                // its spaces.
                if (isNullEmptyBlank(editCode)) {
                    edit.setError(getResources().getString(R.string.cant_null));
                    return;
                } else {
                    ExchangeCertificate();
                }
            }
        });
    }

    /**
     * 兑换优惠券
     */
    private void ExchangeCertificate() {
        final long time = System.currentTimeMillis();
        // The flag is reset here because an earlier request may have left it false, and then this
        // request's spinner could never appear.
        isShowLoading = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(PrivilegeActivity.this);
                }
            }
        }, 1000);
        // Sends the code that the confirm click stored in editCode.
        ReddeemRequest request = new ReddeemRequest(ServerApi.USER_ID, editCode);
        mNetManager.getData(ServerApi.Api.GET_REDEEMCODE, request, new JsonCallback<RedeemCodeBean>(RedeemCodeBean.class) {
            @Override
            public void onSuccess(RedeemCodeBean result, Call call, Response response) {
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(PrivilegeActivity.this);
                }
                ToastUtils.showToast(PrivilegeActivity.this, "恭喜你,兑换成功!");
                // The dialog is dismissed only on success. On an error it stays open, and the
                // server message is shown as a toast.
                dialog.dismiss();
            }

            @Override
            public void onErrors(String code, String message) {
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(PrivilegeActivity.this);
                }
                ToastUtils.showToast(PrivilegeActivity.this, message);
            }
        });
    }

    /**
     * 判断字符串是否为空,null,空格
     *
     * @param str String
     * @return boolean
     */
    private static boolean isNullEmptyBlank(String str) {
        // Returns true for null, for "", and for any string that trim() reduces to "". For
        // example, "   " gives true and " x " gives false.
        return null == str || "".equals(str) || "".equals(str.trim());
    }

    /**
     * 领取优惠券
     */
    private void getDiscountCoupon( String total, String couponId){
        // Unlike the other requests, the spinner shows immediately with no 1000 ms delay. Both
        // outcomes stop it, and the only toast comes from onMessage.
        LoadingUtils.getInstance().showLoading(this);
        DiscountCouponRequest request = new DiscountCouponRequest(ServerApi.USER_ID,ServerApi.TOKEN,total,couponId);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_COUPOM, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.showToast(PrivilegeActivity.this,message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back area closes this activity through ActivityManagerUtils, and the right toolbar
        // text opens the redeem dialog.
        switch (v.getId()) {
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.tv_right:
                ShowEditextDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dot views held in viewList after the base class teardown.
        viewList.clear();
    }
}
