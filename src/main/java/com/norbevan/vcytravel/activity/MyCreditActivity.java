/*
 * Shows the user's credit score as a counting number with a rotating dial, above a paged list of
 * credit operations. initView reads the score from the extras, and initData builds the list and
 * fetches page 0. Pull-to-refresh resets the page index to 0 and load-more advances it. Each
 * successful reply either replaces the list or appends to it, and only the first success draws the
 * dial, using the maximum score from the reply. A failed request steps the page index back so the
 * same page is asked for again.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.CreditAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CreditRequest;
import com.norbevan.vcytravel.net.result.CreditBean;
import com.norbevan.vcytravel.view.RiseNumberTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Function：我的信用积分
 */
public class MyCreditActivity extends BaseActivity {
    /**
     * A pull-to-refresh, load-more list whose adapter is wrapped by mLuRecyclerViewAdapter.
     */
    LRecyclerView mListView;
    // 组装
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    private CreditAdapter mAdapterCredit;
    /**
     * Shared with CreditAdapter, which is built over this same list; replies change it in place
     * and then notify the adapter.
     */
    private List<CreditBean.ListUserCreditOperationExtBean> mListCredit = new ArrayList<>();
    /**
     * Page index sent with each request: 0 means replace the list, and a higher value means
     * append.
     */
    private int mIndex = 0;
    private int mCreditNum = 0;
    RiseNumberTextView mTextUserCreditNum;
    ImageView mImageRouteImage;
    TextView mTextHalfScore;
    TextView mTextBigScore;

    //是否第一次初始化
    private boolean mIsFirstInit = true;

    @Override
    protected void initView() {
        setContentView(R.layout.act_my_credit);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.my_credit_title));
        mCreditNum = getIntent().getExtras().getInt("mCreditNum");
    }

    /**
     * Turns the score into a dial angle out of 240 degrees. For example, 600 of 1000 gives 600 *
     * 240 / 1000 = 144 degrees, and any score above the maximum is capped at 240. The scale labels
     * show half the maximum and the maximum, and the half uses integer division, so a maximum of
     * 1001 shows 500.
     */
    private void initUI(int bigCreditScore) {
        float rotate = 0;
        if (this.mCreditNum > bigCreditScore) {
            rotate = 240;
        } else {
            rotate = this.mCreditNum * 240.0f / bigCreditScore;
        }
        mTextUserCreditNum.withNumber(this.mCreditNum);
        mTextUserCreditNum.setDuration(100);
        mTextUserCreditNum.start();
        mTextHalfScore.setText(String.valueOf(bigCreditScore / 2));
        mTextBigScore.setText(String.valueOf(bigCreditScore));

        // Turns the image about its own centre from 0 to the computed angle, once, over 2 seconds
        // at a constant speed. setFillAfter keeps the image at the final angle when the animation
        // ends.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, rotate, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setDuration(2000);
        mRotateAnimation.setRepeatCount(0);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mImageRouteImage.startAnimation(mRotateAnimation);
    }

    @Override
    protected void initData() {
        //初始化列表信息
        initListView();
        getCreditList();
    }

    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mAdapterCredit = new CreditAdapter(this, mListCredit);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterCredit);
        mListView.setAdapter(mLuRecyclerViewAdapter);
        // 刷新数据
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 0, which the success branch treats as a full
                // replace.
                mIndex = 0;
                getCreditList();
            }
        });

        // 加载更多数据
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mIndex = mIndex + 1;
                getCreditList();
            }
        });
        // 颜色
        mListView.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mListView.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        // 提示文字
        mListView.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end),
                getString(R.string.lrv_load_fail));
    }

    /**
     * Requests one page of credit operations for the current user, using mIndex as the page.
     * refreshComplete runs on success and on failure, so the refresh or load-more indicator always
     * stops.
     */
    private void getCreditList() {
        CreditRequest request = new CreditRequest(ServerApi.USER_ID, ServerApi.TOKEN, this.mIndex);
        mNetManager.getData(ServerApi.Api.GET_CREDIT_LIST_URL, request, new
                JsonCallback<CreditBean>(CreditBean.class) {

                    @Override
                    public void onSuccess(CreditBean response, Call call, Response response2) {
                        if (response != null && response.getListUserCreditOperationExt() != null) {
                            // Page 0 replaces the list. A later page with entries is appended, and
                            // a later empty page turns on the list's no-more state.
                            if (mIndex == 0) {
                                mListCredit.clear();
                                mListCredit.addAll(response.getListUserCreditOperationExt());
                            } else if (response.getListUserCreditOperationExt().size() > 0) {
                                mListCredit.addAll(response.getListUserCreditOperationExt());
                            } else {
                                mListView.setNoMore(true);
                            }
                            mAdapterCredit.notifyDataSetChanged();
                            // The dial is animated only once, after the first successful reply, so
                            // later refreshes and pages do not restart it.
                            if (mIsFirstInit) {
                                initUI(response.getBigCreditScore());
                            }
                            mIsFirstInit = false;
                        }
                        mListView.refreshComplete(10);
                    }

                    @Override
                    public void onErrors(String error_code, String error_msg) {
                        LoadingUtils.getInstance().stopLoading(MyCreditActivity.this);
                        ToastUtils.showToast(MyCreditActivity.this, error_msg);
                        // Undoing the increment means the next load-more asks for the same page
                        // again. Page 0 is never taken below 0.
                        if (mIndex > 0) {
                            mIndex = mIndex - 1;
                        }
                        mListView.refreshComplete(10);
                    }
                });
    }
}
