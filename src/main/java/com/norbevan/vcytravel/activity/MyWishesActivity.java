/*
 * Shows the user's wish, BTC and credit figures fetched from the server, and opens detail screens
 * from their rows. initView binds the views, posts an event, sets the toolbar and registers the
 * clicks. onResume calls getBTCData every time the screen comes to the front, so the figures
 * reload after returning from a detail screen. The success callback fills the texts and images,
 * copies three totals into ServerApi's static fields and refreshes RentalApplication.mDeskIcon.
 * onClick relies on mUserInfo and userScore, which that callback sets.
 */
package com.norbevan.vcytravel.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.BTCBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UserInfo;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MyWishesActivity extends BaseActivity {

    @BindView(R.id.tv_count_wishes)
    TextView tvCountWishes;
    @BindView(R.id.tv_count_btc)
    TextView tvCountBtc;
    @BindView(R.id.tv_block_wishes)
    TextView tvBlockWishes;
    @BindView(R.id.tv_rewards)
    TextView tvRewards;
    @BindView(R.id.tv_bonus)
    TextView tvBonus;
    @BindView(R.id.tv_guaranty)
    TextView tvGuaranty;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;
    @BindView(R.id.tv_credit)
    TextView tvCredit;
    @BindView(R.id.ll_credit)
    LinearLayout llCredit;
    @BindView(R.id.tv_count_jiangli)
    TextView tvCountJiangli;
    @BindView(R.id.ll_rewards)
    LinearLayout llRewards;
    @BindView(R.id.tv_count_hongli)
    TextView tvCountHongli;
    @BindView(R.id.ll_bonus)
    LinearLayout llBonus;
    @BindView(R.id.tv_count_diya)
    TextView tvCountDiya;
    @BindView(R.id.ll_guaranty)
    LinearLayout llGuaranty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.iv_btc)
    ImageView ivBtc;
    @BindView(R.id.tv_btc)
    TextView tvBtc;
    @BindView(R.id.img_hongli)
    ImageView imgHongli;
    @BindView(R.id.act_my_wishes_text_rank)
    TextView mTextWishRank;
    @BindView(R.id.act_my_wishes_layout_btn_rank_more)
    LinearLayout mLayoutBtnRank;

    /**
     * Last values read from the server. The success callback also copies them, as strings, into
     * ServerApi's static fields.
     */
    private long wishBlock;
    private long wishTotal;
    private String remark;
    /**
     * Null until the first successful load. onClick uses it only as a gate before opening the
     * credit screen.
     */
    private UserInfo mUserInfo;
    private int userScore;
    private long btc;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_wishes);
        ButterKnife.bind(this);
        // Posted on every initView with the name and value shown. Any effect depends on EventBus
        // subscribers registered for MessageEvent.
        EventBus.getDefault().post(new MessageEvent("guide_page_dismisss", "1"));
        initToolBar(getResources().getString(R.string.mywishes));
        initListener();
    }

    /**
     * The activity itself is the listener, so each view registered here needs a matching case in
     * onClick.
     */
    private void initListener() {
        llRewards.setOnClickListener(this);
        llBonus.setOnClickListener(this);
        llGuaranty.setOnClickListener(this);
        llCredit.setOnClickListener(this);
        mLayoutBtnRank.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getBTCData();
    }

    /**
     * The three list rows open the same list screen with a one-letter type: rewards send A, bonus
     * sends C and guaranty sends B. The credit row does nothing until a load has succeeded, then
     * passes userScore under the key mCreditNum.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.ll_rewards://奖励分
                bundle.putString("type", "A");
                startActivity(WishesListActivity.class, bundle);
                break;
            case R.id.ll_bonus:
                bundle.putString("type", "C");
                startActivity(WishesListActivity.class, bundle);
                break;
            case R.id.ll_guaranty:
                bundle.putString("type", "B");
                startActivity(WishesListActivity.class, bundle);
                break;
            case R.id.ll_credit:
                if (mUserInfo != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("mCreditNum", userScore);
                    startActivity(MyCreditActivity.class, bundle1);
                }
                break;
            case R.id.act_my_wishes_layout_btn_rank_more: // 排名
                startActivity(WishRankActivity.class);
                break;
        }
    }


    /**
     * The loading dialog appears at once and is stopped in both callbacks. A null bean stops the
     * dialog but leaves every view with its previous values.
     */
    private void getBTCData() {
        LoadingUtils.getInstance().showLoading(this);
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_BTC_DATA, request, new JsonCallback<BTCBean>(BTCBean.class) {
            @Override
            public void onSuccess(BTCBean bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(MyWishesActivity.this);

                if (bean != null) {
                    mUserInfo = new UserInfo();
                    userScore = bean.getUserScore();
                    mUserInfo.setUserCreditScore(bean.getUserScore());

                    String btcTitle = bean.getBtcTitle();
                    String btcTitleUrl = bean.getBtcTitleUrl();
                    String dividendUrl = bean.getDividendUrl();

                    tvBtc.setText(btcTitle);
                    // Glide is not started for an activity that is finishing or destroyed, because
                    // the reply can arrive after the user has left the screen.
                    if (!isDestroy(MyWishesActivity.this)) {
                        Glide.with(MyWishesActivity.this).load(btcTitleUrl).placeholder(R.mipmap.icon_btc).into(ivBtc);
                        Glide.with(MyWishesActivity.this).load(dividendUrl).placeholder(R.mipmap.icon_receivedividents).into(imgHongli);
                    }

                    wishBlock = bean.getWishBlock();
                    wishTotal = bean.getWishTotal();
                    btc = bean.getBtc();

                    // The totals are stored as decimal strings, for example a wishBlock of 12
                    // becomes "12".
                    ServerApi.WISHES_BLOCK = wishBlock + "";
                    ServerApi.WISHES_TOTAL = wishTotal + "";
                    ServerApi.BTC = btc + "";
                    LogUtils.e("BTC ==" + wishBlock + "=wishBlock" + wishTotal + "=wishTotal");
                    tvCountWishes.setText(wishTotal + "");
                    tvCountBtc.setText(btc + "");
                    // Each of these resource strings is formatted with one argument, the number
                    // converted to text.
                    tvBlockWishes.setText(String.format(getResources().getString(R.string.wishes_block), wishBlock + ""));
                    remark = bean.getRemark();
                    tvCredit.setText(bean.getUserScore() + "");
                    tvCountJiangli.setText(String.format(getResources().getString(R.string.total), bean.getTodayWish() + ""));
                    tvCountHongli.setText(String.format(getResources().getString(R.string.total), bean.getTodayBtc() + ""));
                    tvCountDiya.setText(String.format(getResources().getString(R.string.total), bean.getTodayWishBlock() + ""));
                    // A null, empty or whitespace-only remark leaves tvDesc with the text it
                    // already had.
                    if (remark != null && !TextUtils.isEmpty(remark.trim())) {
                        tvDesc.setText(remark);
                    }
                    // mDeskIcon is a static field and may be null. When it is set, setData is
                    // called only after the ServerApi fields above have been updated.
                    if (RentalApplication.mDeskIcon != null) {
                        RentalApplication.mDeskIcon.setData();
                    }

                    mTextWishRank.setText(bean.getWishRank() + " 更多");
                }
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // On error the views keep the last loaded values. Only the dialog is stopped and
                // the server's message is shown as a toast.
                super.onErrors(errorCode, message);
                LoadingUtils.getInstance().stopLoading(MyWishesActivity.this);

                ToastUtils.showToast(MyWishesActivity.this, message);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Returns true for a null activity or one that is finishing. From API 17 (JELLY_BEAN_MR1) on,
     * it also returns true for a destroyed activity. Below API 17 the destroyed state is not
     * checked, because isDestroyed does not exist there.
     */
    public static boolean isDestroy(Activity mActivity) {

        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
