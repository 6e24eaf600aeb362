/*
 * Shows one service order's details and, when the caller asks for it, lets the user rate the order
 * in a star popup. initData reads the order id and the openWindow flag from the intent extras and
 * calls getData, which is also the swipe-to-refresh action. A successful load fills the views,
 * stores the order number in mOrderNo and may open the popup. The popup keeps the chosen rating in
 * mStarCount, and its commit button sends that rating with mOrderNo through commitEvaluate.
 * mPopupWindow serves as an open flag: it is non-null while the popup is shown and reset to null
 * when the popup is dismissed.
 */
package com.norbevan.vcytravel.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.HelpPersonInfoRequest;
import com.norbevan.vcytravel.net.request.UserToAngelEvaluateRequest;
import com.norbevan.vcytravel.net.result.HelpPersonInfoBean;
import com.norbevan.vcytravel.net.result.UserToAngelEvaluateBean;
import com.norbevan.vcytravel.utils.CommonUtils;

import okhttp3.Call;
import okhttp3.Response;

public class UserServiceHistoryDetailActivity extends BaseActivity{
    /**
     * Id received as the "id" extra, 0 if absent; it is sent with every detail request.
     */
    private int mAngelId;
    @BindView(R.id.act_angel_service_name)    TextView mTextServiceName;
    @BindView(R.id.act_angel_service_order)    TextView mTextServiceOrder;
    @BindView(R.id.act_angel_reward_num)    TextView mTextRewardNum;
    @BindView(R.id.act_angel_service_time)    TextView mTextServiceTime;
    @BindView(R.id.act_angel_angel_name)    TextView mTextAngelName;
    @BindView(R.id.act_angel_service_status)    TextView mTextServiceStatus;
    @BindView(R.id.act_help_person_image)    ImageView mImageServiceImage;
    @BindView(R.id.srl)    SwipeRefreshLayout mSrl;
    /**
     * Order number from the last successful load; commitEvaluate sends it, and the popup opens
     * only when it is non-empty.
     */
    private String mOrderNo;
    /**
     * Taken from the openWindow extra; Bundle.getBoolean gives false when the key is missing.
     */
    private boolean mIsOpenWindow=false;
    private PopupWindow mPopupWindow;
    /**
     * Rating chosen in the popup. Each new popup resets it to -1, so a commit is refused until a
     * rating above 0 is picked.
     */
    private float mStarCount;
    @Override
    protected void initView() {
        setContentView(R.layout.act_help_person_info);
        initToolBar(getResources().getString(R.string.service_details));
        // Must run before mSrl is used below, because this call assigns the bound view fields.
        ButterKnife.bind(this);
        mSrl.setColorSchemeColors(getResources().getColor(R.color.master_color),
                getResources().getColor(R.color.color_yellow),
                getResources().getColor(R.color.text_map_point_exist_color),
                getResources().getColor(R.color.limit_red));
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        // Needs the starting intent to carry extras, because getExtras() returns null when it has
        // none.
        mAngelId = getIntent().getExtras().getInt("id", 0);
        try {
            // Any exception here is only logged, and the flag keeps its default of false.
            mIsOpenWindow= getIntent().getExtras().getBoolean("openWindow");
        }catch (Exception e){
            e.printStackTrace();
        }
        getData();
    }
    /**
     * Builds the rating popup, shows it at the bottom of parent's window and dims the activity
     * behind it. The early return keeps a later load, such as a swipe refresh, from stacking a
     * second popup on one that is still open.
     */
    private void openPopWindow(View parent) {

        View   contentView = null;
        if (mPopupWindow!=null){
            return;
        }
        contentView = LayoutInflater.from(this).inflate(R.layout.reward_wish_dialog, null);
        RelativeLayout mRlDismiss = (RelativeLayout)contentView.findViewById(R.id.rl_dismiss);

        final RatingBar mRbApp = (RatingBar) contentView.findViewById(R.id.rb_app);
        TextView commitView=(TextView) contentView.findViewById(R.id.tv_commit);
        final TextView  mTextEvaluate=(TextView) contentView.findViewById(R.id.tv_app);
        // Clears any rating from an earlier popup, so a reopened popup needs a fresh choice.
        mStarCount=-1.0f;
        mRbApp.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float starCount, boolean fromUser) {
                mStarCount=starCount;
                setStartText(starCount, mTextEvaluate);
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive rating is sent. The initial -1, or a bar moved back to 0, shows
                // a toast instead.
                if (mStarCount>0.0f){
                      commitEvaluate(mOrderNo);
                    // The popup closes as soon as the request is queued; the result arrives later
                    // as a toast.
                    mPopupWindow.dismiss();
                }else {
                    ToastUtils.showToast(UserServiceHistoryDetailActivity.this, "请先进行评价");
                }

            }
        });
        mRlDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Full width, with the height of its content.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimBottom);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // On dismiss, clearing mPopupWindow lets openPopWindow build a new popup on the next
        // qualifying load, and the window is set back to full opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow=null;
                updateBackgroundAlpha ( 1.0f );
            }
        });
        // Dims the activity to half opacity while the popup is up; onDismiss restores 1.0.
        updateBackgroundAlpha(0.5f);
    }
    /**
     * Sets the alpha of this activity's whole window: 1.0 is opaque, and 0.5 is the dimmed state
     * used while the popup is shown.
     */
    public void updateBackgroundAlpha( float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    private  void commitEvaluate(String payOrder){
        // The rating is sent as text with ".0" removed, so 4.0f becomes "4.0" and then "4". A
        // value such as 3.5f stays "3.5".
        UserToAngelEvaluateRequest mRequest = new UserToAngelEvaluateRequest(ServerApi.USER_ID, ServerApi.TOKEN,payOrder,String.valueOf(mStarCount).replace(".0",""));
        mNetManager.getData(ServerApi.Api.USER_TO_ANGEL_EVALUATION_URL, mRequest,
            new JsonCallback<UserToAngelEvaluateBean>(UserToAngelEvaluateBean.class) {
                @Override public void onSuccess(UserToAngelEvaluateBean reBean, Call call,
                    Response response) {
                    ToastUtils.showToast(UserServiceHistoryDetailActivity.this, "评价成功");
                }

                @Override public void onErrors(String returnCode, String message) {
                    ToastUtils.showToast(UserServiceHistoryDetailActivity.this, message);
                }
            });
    }

    /**
     * Shows the label for a whole-star count from 1 to 5 and hides it at 0. Any other value, such
     * as 2.5, leaves the label as it was.
     */
    private void setStartText(float startCount,
        TextView mTextEvaluate) {
        if (startCount == 0.0f) {
            mTextEvaluate.setVisibility(View.INVISIBLE);
        } else if (startCount == 1.0f) {
            mTextEvaluate.setText(getResources().getString(R.string.start1));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (startCount == 2.0f) {
            mTextEvaluate.setText(getResources().getString(R.string.start2));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (startCount == 3.0f) {
            mTextEvaluate.setText(getResources().getString(R.string.start3));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (startCount == 4.0f) {
            mTextEvaluate.setText(getResources().getString(R.string.start4));
            mTextEvaluate.setVisibility(View.VISIBLE);
        } else if (startCount == 5.0f) {
            mTextEvaluate.setText(getResources().getString(R.string.start5));
            mTextEvaluate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the order details and shows a loading indicator, which either callback stops; both
     * callbacks also end the swipe refresh animation.
     */
    private void getData(){
        LoadingUtils.getInstance().showLoading(this);
        HelpPersonInfoRequest mRequest = new HelpPersonInfoRequest(ServerApi.USER_ID, ServerApi.TOKEN,mAngelId);


        mNetManager.getData(ServerApi.Api.GET_HELP_PERSON_INFO_URL, mRequest,
            new JsonCallback<HelpPersonInfoBean>(HelpPersonInfoBean.class) {
                @Override public void onSuccess(HelpPersonInfoBean reBean, Call call,
                    Response response) {
                    LoadingUtils.getInstance().stopLoading(UserServiceHistoryDetailActivity.this);
                    Glide.with(UserServiceHistoryDetailActivity.this).load(reBean.getServicePic()).placeholder(
                        R.mipmap.bg_title_image).into(
                        mImageServiceImage);
                    mTextServiceName.setText(reBean.getWishType());
                    mTextServiceOrder.setText(reBean.getServiceOrderNo());
                    // Kept for the popup's commit, which sends it as the order being rated.
                    mOrderNo = reBean.getServiceOrderNo();
                    mTextRewardNum.setText(reBean.getPayWishCount());
                    mTextServiceTime.setText(reBean.getWishTime());
                    mTextAngelName.setText(reBean.getWishName());
                    mTextServiceStatus.setText(reBean.getWishStatus());
                    // Colors the status text according to the status value returned with it.
                    CommonUtils.setTextHighColor(UserServiceHistoryDetailActivity.this,
                        mTextServiceStatus, reBean.getStatus());
                    mSrl.setRefreshing(false);
                    // Opens the rating window after every successful load, including swipe
                    // refreshes, as long as openWindow was set and the window is not open yet.
                    if (mIsOpenWindow&&!TextUtils.isEmpty(mOrderNo)){
                        openPopWindow(mTextServiceStatus);
                    }
                }

                // On failure the views keep their previous contents and the popup is not opened.
                @Override public void onErrors(String returnCode, String message) {
                    LoadingUtils.getInstance().stopLoading(UserServiceHistoryDetailActivity.this);
                    ToastUtils.showToast(UserServiceHistoryDetailActivity.this, message);
                    mSrl.setRefreshing(false);
                }
            });
    }
}
