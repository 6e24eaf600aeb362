/*
 * Shows the state of one angel service order and leads the user through it. A server fetch fills
 * the screen, the answer button confirms a wish amount and then rewards, and a rating popup
 * submits a score and closes the screen. Every refresh goes through initAngelInfo:
 * pull-to-refresh, a successful confirmAngel, the "refresh_wait_answer" broadcast and the
 * "WISHSERVICE_MSG" EventBus event all call it. Its setUI step rewrites mIsCanReward and decides
 * which controls show. angleServiceOrderNo from the intent is the query key, while mAngelOrderNo
 * comes back from the server and gates the order actions.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ConfirmWishRequest;
import com.norbevan.vcytravel.net.request.RewardWishRequest;
import com.norbevan.vcytravel.net.request.UserServiceOrderRequest;
import com.norbevan.vcytravel.net.request.UserServiceRequest;
import com.norbevan.vcytravel.net.request.UserToAngelEvaluateRequest;
import com.norbevan.vcytravel.net.result.JpushBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UserAngelDetailBean;
import com.norbevan.vcytravel.net.result.UserToAngelEvaluateBean;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户等待精灵确认页面
 */

public class UserWaitAnswerActivity extends BaseActivity {
    @BindView(R.id.iv_my_portrait)
    SimpleDraweeView mHeadView;
    @BindView(R.id.act_user_wait_answer_text_name)
    TextView mTextName;
    @BindView(R.id.act_user_wait_answer_text_phone)
    TextView mTextPhone;
    @BindView(R.id.act_user_wait_answer_text_service_num)
    TextView mTextServiceNum;
    @BindView(R.id.act_user_wait_answer_text_time)
    TextView mTextTime;
    @BindView(R.id.act_user_wait_answer_text_btn_answer)
    Button mTextBtnAnswer;
    @BindView(R.id.rb_car)
    RatingBar mRatingBar;
    @BindView(R.id.act_user_wait_answer_edit_num)
    EditText mEditNum;
    @BindView(R.id.act_user_wait_answer_text_hint)
    TextView mTextHint;
    @BindView(R.id.act_user_wait_answer_image_btn_call)
    ImageView mImageBtnCall;
    @BindView(R.id.act_user_wait_answer_layout_wish_num)
    LinearLayout mLayoutWishNum;
    @BindView(R.id.act_user_wait_answer_text_wish_num)
    TextView mTextWishNum;
    @BindView(R.id.act_user_wait_answer_layout_put_wish)
    LinearLayout mLayoutPutWish;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl; //刷新
    /**
     * Decides what the answer button does: true opens the reward dialog. setUI sets it on every
     * load (true only for status 4), and a successful confirmAngel sets it to true before its
     * refresh.
     */
    private boolean mIsCanReward = false;  //是否可以打赏
    private BroadCast mBroadCast; //注册广播，用于接收刷新消息
    /**
     * Read once from the launching intent and only sent as the key of the info request.
     */
    private String angleServiceOrderNo;//如意天使订单
    /**
     * Returned by the server; it stays null until the first successful load. The confirm path and
     * the toolbar cancel both check that it is non-empty before acting.
     */
    private String mAngelOrderNo; //订单号
    /**
     * Starts at 1; the answer button shows the wait toast only when it is 0.
     */
    private int mOrderStatus = 1;//如意天使接单状态
    /**
     * Rating popup; non-null while it is shown, and reset to null by its dismiss listener.
     */
    private PopupWindow mPopupWindow;
    /**
     * Last rating picked in the popup; set to -1 each time the popup opens, so submit is refused
     * until a star is chosen.
     */
    private float mStarCount;

    @Override
    protected void initView() {
        setContentView(R.layout.act_user_wait_answer);
        // Binds the annotated view fields; every later use of those fields depends on this having
        // run.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy; onRefreshEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);
        // getExtras() is read without a check, so the screen must be launched with this extra.
        angleServiceOrderNo = getIntent().getExtras().getString("angleServiceOrderNo");//获取如意天使订单号
    }

    /**
     * 添加接口回调事件
     */
    private void initListener() {
        mSrl.setColorSchemeColors(getResources().getColor(R.color.master_color),
                getResources().getColor(R.color.color_yellow),
                getResources().getColor(R.color.text_map_point_exist_color),
                getResources().getColor(R.color.limit_red));
        // Pulling down reloads through initAngelInfo, whose callbacks stop the spinner on success,
        // on a null body and on error.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initAngelInfo();
            }
        });
        mTextBtnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderStatus == 0) {
                    ToastUtils.showToast(UserWaitAnswerActivity.this, "等待如意天使确认，请稍后");
                } else {
                    // A prior confirm, or status 4 from the server, makes the next step a reward,
                    // which first asks for confirmation in dialog().
                    if (mIsCanReward) {
                        dialog("确认打赏如意吗？");
                    } else if (!TextUtils.isEmpty(mAngelOrderNo)) {
                        // The typed amount is checked before confirmAngel: an empty field shows
                        // the "cannot be empty" toast, and a parsed value of 0 or less (for
                        // example "0") shows an error toast and sends nothing.
                        if (!TextUtils.isEmpty(mEditNum.getText().toString().trim())) {
                            if (Long.valueOf(mEditNum.getText().toString().trim()) <= 0) {
                                ToastUtils.showToast(UserWaitAnswerActivity.this, "请输入正确的如意数");
                                return;
                            }
                            confirmAngel();
                        } else {
                            ToastUtils.showToast(UserWaitAnswerActivity.this, "如意数不能为空");
                        }
                    }
                }
            }
        });
        // Toolbar text; tapping it asks for confirmation, but only after a load has supplied
        // mAngelOrderNo.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mAngelOrderNo)) {
                    cancelDialog("确定要取消服务吗？");
                }
            }
        });
        mImageBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A number containing '*', 'x' or 'X' counts as masked, so no call dialog opens;
                // initAngelInfo greys the icon by the same test.
                String phone = mTextPhone.getText().toString();
                if (!phone.contains("*")&&!phone.contains("x")&&!phone.contains("X"))
                    callDialog();
            }
        });
    }

    @Override
    protected void initData() {
        initToolBar(getString(R.string.angel_service_title));
        setToolbarRightTv("取消服务", R.color.master_color);
        initAngelInfo();
        mBroadCast = new BroadCast();
        // The receiver reloads the screen on this action and stays registered until onDestroy.
        IntentFilter filter = new IntentFilter("refresh_wait_answer");
        registerReceiver(mBroadCast, filter);
        initListener();
    }

    /**
     * 打赏如意
     */
    private void rewardWish() {
        // Both callbacks stop this loading indicator; the request carries the loaded order number.
        LoadingUtils.getInstance().showLoading(this);
        RewardWishRequest request = new RewardWishRequest(ServerApi.USER_ID, ServerApi.TOKEN, mAngelOrderNo);
        mNetManager.getData(ServerApi.Api.CONFIRM_SERVICE_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(UserWaitAnswerActivity.this);
                // After a reward, the button is disabled and relabelled, and then the rating popup
                // opens.
                mTextBtnAnswer.setEnabled(false);
                mTextBtnAnswer.setText(getResources().getString(R.string.handle_over));
                ToastUtils.showToast(UserWaitAnswerActivity.this, "确认服务成功");
                //进行对精灵的评价
                openPopWindow();
            }

            @Override
            public void onErrors(String logicCode, String errMsg) {
                LoadingUtils.getInstance().stopLoading(UserWaitAnswerActivity.this);
                ToastUtils.showToast(UserWaitAnswerActivity.this, errMsg);
            }
        });
    }

    /**
     * 服务完成后的弹框
     */
    private void openPopWindow() {
        // contentView is inflated only when no popup is held; the dismiss listener resets
        // mPopupWindow to null, so the next call inflates again.
        View contentView = null;
        if (mPopupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.reward_wish_dialog, null);
        }
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_dismiss);
        RatingBar rbApp = (RatingBar) contentView.findViewById(R.id.rb_app);
        TextView tvCommit = (TextView) contentView.findViewById(R.id.tv_commit);
        final TextView mTextEvaluate = (TextView) contentView.findViewById(R.id.tv_app);
        mStarCount = -1;
        rbApp.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating change is stored and reflected in the label text.
                mStarCount = rating;
                setStartText(rating, mTextEvaluate);
            }
        });
        //提交按钮
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a rating above 0 is submitted; mStarCount stays at -1 until the bar
                // changes.
                if (mStarCount > 0) {
                    commitEvaluate();
                } else {
                    ToastUtils.showToast(UserWaitAnswerActivity.this, "请先进行评价");
                }
            }
        });
        //点击空白处退出popupwindow
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Full width, with the height of its content; focusable so that it receives key events.
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置Popupwindow动画
        mPopupWindow.setAnimationStyle(R.style.PopupAnimBottom);
        //显示在屏幕底部
        mPopupWindow.showAtLocation(mTextBtnAnswer, Gravity.BOTTOM, 0, 0);
        // Dismissal by any route clears the held popup and restores full window opacity, undoing
        // the dimming applied below.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow = null;
                updateBackgroundAlpha(1f);
            }
        });
        // Dims the whole activity window to half opacity while the popup is up.
        updateBackgroundAlpha(0.5f);
    }

    //设置屏幕背景透明度
    public void updateBackgroundAlpha(float alpha) {
        // Changes the window's own alpha attribute, so all of the activity's content fades;
        // passing 1f restores it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 对精灵的评价
     */
    private void commitEvaluate() {
        // Sends the star count as text: a whole rating such as 4.0f becomes "4.0" and then "4",
        // while 3.5f stays "3.5".
        UserToAngelEvaluateRequest request = new UserToAngelEvaluateRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                mAngelOrderNo, String.valueOf(mStarCount).replace(".0", ""));
        mNetManager.getData(ServerApi.Api.USER_TO_ANGEL_EVALUATION_URL, request, new JsonCallback<UserToAngelEvaluateBean>(UserToAngelEvaluateBean.class) {
            @Override
            public void onSuccess(UserToAngelEvaluateBean userToAngelEvaluateBean, Call call, Response response) {
                // A successful rating ends the screen; on error the popup stays open, so the user
                // can submit again.
                ToastUtils.showToast(UserWaitAnswerActivity.this, "评价成功");
                finish();
            }

            @Override
            public void onErrors(String logicCode, String errMsg) {
                ToastUtils.showToast(UserWaitAnswerActivity.this, errMsg);
            }
        });
    }

    /**
     * Maps whole ratings 1 to 5 to their label strings and hides the label at 0. A value such as
     * 2.5 matches no branch and leaves the label as it was.
     */
    private void setStartText(float rating, TextView mTextEvaluate) {
        if (rating == 0) {
            mTextEvaluate.setVisibility(View.INVISIBLE);
        } else if (rating == 1) {
            mTextEvaluate.setText(getResources().getString(R.string.start1));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (rating == 2) {
            mTextEvaluate.setText(getResources().getString(R.string.start2));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (rating == 3) {
            mTextEvaluate.setText(getResources().getString(R.string.start3));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (rating == 4) {
            mTextEvaluate.setText(getResources().getString(R.string.start4));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (rating == 5) {
            mTextEvaluate.setText(getResources().getString(R.string.start5));
            mTextEvaluate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确认如意
     */
    private void confirmAngel() {
        // Sends the trimmed amount text as typed. On success the field locks and the screen
        // reloads, and setUI then sets mIsCanReward again from the returned status.
        LoadingUtils.getInstance().showLoading(this);
        ConfirmWishRequest request = new ConfirmWishRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                mAngelOrderNo, mEditNum.getText().toString().trim());
        mNetManager.getData(ServerApi.Api.UPLOAD_WISH_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(UserWaitAnswerActivity.this);
                mIsCanReward = true;
                mEditNum.setEnabled(false);
                ToastUtils.showToast(UserWaitAnswerActivity.this, "核实冻结如意成功");
                initAngelInfo();
            }

            @Override
            public void onErrors(String logicCode, String errMsg) {
                LoadingUtils.getInstance().stopLoading(UserWaitAnswerActivity.this);
                ToastUtils.showToast(UserWaitAnswerActivity.this, errMsg);
            }
        });
    }

    /**
     * Cancels the loaded order without a loading indicator; success closes the screen, and failure
     * only shows the server message.
     */
    private void cancelOrder() {
        UserServiceOrderRequest request=new UserServiceOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN,mAngelOrderNo);
        mNetManager.getData(ServerApi.Api.USER_CANCEL_ANGEL_SERVICE_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                ToastUtils.showToast(UserWaitAnswerActivity.this, "成功取消订单");
                finish();
            }

            @Override
            public void onErrors(String logicCode, String errMsg) {
                ToastUtils.showToast(UserWaitAnswerActivity.this, errMsg);
            }
        });
    }

    /**
     * 获取如意天使详细信息
     */
    private void initAngelInfo() {
        // Queries by the intent's order number; every callback path stops the pull-to-refresh
        // spinner, including the early return on a null body.
        UserServiceRequest request = new UserServiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, angleServiceOrderNo);
        mNetManager.getData(ServerApi.Api.GET_ANGEL_INFO_URL, request, new JsonCallback<UserAngelDetailBean>(UserAngelDetailBean.class) {
            @Override
            public void onSuccess(UserAngelDetailBean angelDetailBean, Call call, Response response) {
                if (angelDetailBean == null) {
                    mSrl.setRefreshing(false);
                    return;
                }
                //设置界面
                setUI(angelDetailBean);
                String phone = angelDetailBean.getMobileAccount();
                // Same masked-number test as the call button: a gray icon for a masked number, the
                // normal icon otherwise.
                if (phone.contains("*")||phone.contains("x")||phone.contains("X")){
                    mImageBtnCall.setBackgroundResource(R.mipmap.ic_dialing_gray);
                }else {
                    mImageBtnCall.setBackgroundResource(R.mipmap.ic_dialing);
                }
                //状态信息
                mTextBtnAnswer.setText(angelDetailBean.getStatusStr());
                //姓名
                mTextName.setText(angelDetailBean.getUserName());
                //电话
                mTextPhone.setText(angelDetailBean.getMobileAccount());
                //服务次数
                mTextServiceNum.setText(String.valueOf(angelDetailBean.getServiceCount()));
                //时间
                mTextTime.setText(angelDetailBean.getWishUserTime());
                //头像
                if (!TextUtils.isEmpty(angelDetailBean.getAvatarFileIdUrl()))
                    mHeadView.setImageURI(angelDetailBean.getAvatarFileIdUrl());
                else {
                    // With no avatar URL, a bundled default image is chosen by sex: "1" picks one
                    // resource and any other value picks the other.
                    if (angelDetailBean.getSex().equals("1")) {
                        mHeadView.setImageURI("res:///2131427349");
                    } else {
                        mHeadView.setImageURI("res:///2131427348");
                    }
                }
                // Shows the wish count the user holds as the amount field's hint.
                mEditNum.setHint(angelDetailBean.getHaveWishCount());
                mRatingBar.setRating(angelDetailBean.getServiceAveEvaluation());
                //温馨提示
                mTextHint.setText(angelDetailBean.getServiceRemind());

                // Stored last, so the actions gated on mAngelOrderNo become available only after
                // the rest of this success path has run.
                mAngelOrderNo = angelDetailBean.getAngleServiceOrderNo();
                mSrl.setRefreshing(false);
            }

            @Override
            public void onErrors(String logicCode, String errMsg) {
                ToastUtils.showToast(UserWaitAnswerActivity.this, errMsg);
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * 根据状态设置界面
     *
     * @param angelDetailBean
     */
    private void setUI(UserAngelDetailBean angelDetailBean) {
        // Status 1 gives a live blue button and shows cancel, leaving the amount field's enabled
        // state as it was. Statuses 2 and 3 give a grey, locked button, fix the amount to the paid
        // count and hide cancel. Status 4 makes the button live with mIsCanReward true. Any other
        // value shows the wish count row instead of the amount row and enables the field.
        switch (angelDetailBean.getStatus()) {
            case 1:
                mIsCanReward = false;
                mTextBtnAnswer.setClickable(true);
                mTextBtnAnswer.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                tv_right.setVisibility(View.VISIBLE);
                mLayoutWishNum.setVisibility(View.GONE);
                mLayoutPutWish.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTextBtnAnswer.setClickable(false);
                mTextBtnAnswer.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                mIsCanReward = false;
                mEditNum.setEnabled(false);
                mEditNum.setText("" + angelDetailBean.getPayWishCount());
                tv_right.setVisibility(View.GONE);
                mLayoutWishNum.setVisibility(View.GONE);
                mLayoutPutWish.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTextBtnAnswer.setClickable(false);
                mTextBtnAnswer.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                mIsCanReward = false;
                mEditNum.setEnabled(false);
                mEditNum.setText("" + angelDetailBean.getPayWishCount());
                tv_right.setVisibility(View.GONE);
                mLayoutWishNum.setVisibility(View.GONE);
                mLayoutPutWish.setVisibility(View.VISIBLE);
                break;
            case 4:
                mTextBtnAnswer.setClickable(true);
                mTextBtnAnswer.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
                mIsCanReward = true;
                mEditNum.setEnabled(false);
                tv_right.setVisibility(View.GONE);
                mEditNum.setText("" + angelDetailBean.getPayWishCount());
                mLayoutWishNum.setVisibility(View.GONE);
                mLayoutPutWish.setVisibility(View.VISIBLE);
                break;
            default:
                mIsCanReward = false;
                mTextBtnAnswer.setClickable(false);
                mTextBtnAnswer.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                tv_right.setVisibility(View.VISIBLE);
                mLayoutWishNum.setVisibility(View.VISIBLE);
                // Count plus the unit suffix; for example, 20 shows as "20枚".
                mTextWishNum.setText(angelDetailBean.getWishNum() + "枚");
                mLayoutPutWish.setVisibility(View.GONE);
                mEditNum.setEnabled(true);
        }
    }

    /**
     * 打赏精灵/取消订单
     *
     * @param message
     */
    private void dialog(String message) {
        //初始化自定义的dialog
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        // show() runs before the window's content is replaced, so the custom layout takes the
        // place of the dialog's own content.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView dialogMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button dialogBtnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialogBtnOk = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView dialogTitle = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        dialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        dialogMessage.setText(message);
        //确定按钮
        dialogBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What runs depends on mIsCanReward at the moment of the tap.
                if (mIsCanReward) {
                    // A reward needs a loaded order number; without one, the tap only closes the
                    // dialog.
                    if (!TextUtils.isEmpty(mAngelOrderNo)) {
                        rewardWish();
                    }
                } else {
                    cancelOrder();
                }
                // Closes at once after starting any request, without waiting for its result.
                dialog.dismiss();
            }
        });
        //取消按钮
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 确认取消如意天使订单
     *
     * @param message
     */
    private void cancelDialog(String message) {
        //初始化自定义的dialog
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView dialogMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button dialogBtnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialogBtnOk = (Button) layout.findViewById(R.id.dialog_ok);
        // Same layout as dialog(), but the OK button gets its own background and no title image is
        // set.
        dialogBtnOk.setBackgroundResource(R.color.assist_color);
        dialogMessage.setText(message);
        //确定按钮
        dialogBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always cancels the order, whatever mIsCanReward holds.
                cancelOrder();
                dialog.dismiss();
            }
        });
        //取消按钮
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 直接拨打确认弹框
     */
    private void callDialog() {
        //初始化自定义的dialog
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        // Uses the platform AlertDialog rather than the support one used by the other two dialogs;
        // the layout is again set after show().
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();

        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView dialogMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button dialogBtnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialogBtnOk = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView dialogTitle = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        dialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        // The message is the check prompt followed by the displayed phone number.
        dialogMessage.setText(getString(R.string.str_check_ok) + mTextPhone.getText().toString().trim());
        //确定按钮
        dialogBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call starts from here only when the permission is already held; otherwise
                // checkPermission only issues the request.
                checkPermission();
                dialog.dismiss();
            }
        });
        //取消按钮
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // With CALL_PHONE granted, the call starts at once; otherwise EasyPermissions asks with
        // request code 0 and the given rationale text.
        String[] perms = {Manifest.permission.CALL_PHONE};
        //检查是否获取该权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            startCallActivity();
        } else {
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            EasyPermissions.requestPermissions(this, "联系客服" + getString(R.string.request_call_phone_permission), 0, perms);
        }
    }

    /**
     * 拨打电话
     */
    private void startCallActivity() {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is checked first; the number is the trimmed text shown in mTextPhone.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTextPhone.getText().toString().trim()));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置推送刷新
        RentalApplication.mIsWaitAnswerActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //设置推送刷新
        RentalApplication.mIsWaitAnswerActivity = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MessageEvent messageEvent) {
        // Delivered on the main thread. Only the "WISHSERVICE_MSG" tag is handled, and its payload
        // must be a JpushBean; the screen reloads and the message id is posted back under
        // "JPUSH_MSG_READ". Other tags are ignored.
        switch (messageEvent.getTag()) {
            case "WISHSERVICE_MSG":
                String msgId = ((JpushBean) messageEvent.getT()).getMsgId();
                //刷新列表信息
                initAngelInfo();
                //更新
                EventBus.getDefault().post(new MessageEvent("JPUSH_MSG_READ", msgId));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if initData ran; the null check skips unregistering one that
        // was never registered.
        if (mBroadCast != null) {
            UserWaitAnswerActivity.this.unregisterReceiver(mBroadCast);
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    private class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check repeats it before
            // reloading.
            if (intent.getAction().equals("refresh_wait_answer")) {
                //刷新界面
                initAngelInfo();
            }
        }
    }
}
