/*
 * Shows the user's coupons in a paged pull-to-refresh list and redeems a code typed into a text
 * field. initView reads the price, turnTag, eventId and use_type extras, maps turnTag to a query
 * type, wires the list and loads page 0. Refresh resets the page to 0, load-more advances it, and
 * both go through getList, whose reply replaces the list on page 0 and appends to the stored reply
 * on later pages. onStart picks the list or the not-logged-in layout from the stored user id. A
 * successful redeem clears the input and reloads page 0.
 */
package com.norbevan.vcytravel.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.CouponAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.CouponListRequest;
import com.norbevan.vcytravel.net.request.ReddeemRequest;
import com.norbevan.vcytravel.net.result.CouponListBean;
import com.norbevan.vcytravel.net.result.RedeemCodeBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 优惠券
 */
public class DiscountCouponActivity extends BaseActivity {

    LRecyclerView mRvList;
    private CouponAdapter adapter;
    private List<CouponListBean.DataBean> coupinList;
    RelativeLayout noOrderLayout;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    private String turnTag;
    /**
     * Zero-based page sent to the server; refresh, load-more and redeem all write it, and a failed
     * later page steps it back.
     */
    private int page = 0;
    /**
     * Holds the page-0 reply; later pages append into its data list, so appending relies on a
     * page-0 reply having arrived first.
     */
    private CouponListBean bean;
    private String price;
    RelativeLayout rlNoLogin;
    TextView tv_pastcoupon;
    LinearLayout ll_nomore;
    LinearLayout ll_cdkey;
    EditText et_cdkey;
    TextView tv_hint;
    /**
     * Stays 0 unless turnTag matches one of the two cases in initView.
     */
    private int queryType;
    private String mEventId = "";
    private String mUseCarType ="A";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_discountcoupon);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.text_coupon));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
        // price may be null here; getList sends "" in that case.
        price = getIntent().getExtras().getString("price");
        turnTag = getIntent().getExtras().getString("turnTag");
        mEventId = getIntent().getExtras().getString("eventId");
        try{
            mUseCarType = getIntent().getExtras().getString("use_type");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only "NewMenuFragment" (1) and "RechargePayActivity" (3) change queryType; any other tag
        // leaves it at 0.
        switch (turnTag) {
            case "NewMenuFragment":
                queryType = 1;
                break;
            case "RechargePayActivity":
                queryType = 3;
                break;
        }
        //LinearLayout的管理者
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
//        设置布局管理器
        mRvList.setLayoutManager(manager);
//        设置Adapter
        adapter = new CouponAdapter(this, turnTag);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLuRecyclerViewAdapter);
        // Loads page 0 right away; onStart also asks the list to refresh when a user id is stored.
        getList(page, true);
        //刷新回调
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply replace the list instead of appending to it.
                page = 0;
                getList(page, true);
            }
        });
        //加载回调
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request; if it fails, onErrors sets it back.
                // Example: page 2 fails, page returns to 1, and the next load-more asks for 2
                // again.
                page = page + 1;
                getList(page, true);
            }
        });
//        设置头部加载颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
//        设置底部加载颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
//        设置底部加载文字提示
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    private void initListener() {
        ll_cdkey.setOnClickListener(this);
        tv_pastcoupon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_cdkey:  //兑换优惠券
                // Trimming makes whitespace-only input count as empty, which shows the no-code
                // toast.
                String cdKey = et_cdkey.getText().toString().trim();
                if (cdKey != null && !TextUtils.isEmpty(cdKey)) {
                    ExchangeCertificate(cdKey);
                } else {
                    ToastUtils.showToast(DiscountCouponActivity.this, getResources().getString(R.string.no_cdk));
                }
                break;
            case R.id.tv_pastcoupon:
                // Opens past coupons and closes this screen.
                startActivity(PastCouponActivity.class);
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
        }
    }
    /**
     * The callback checks the page argument, not the field, so it handles the page it actually
     * requested. The request carries user id, token, price or "", the page as text, queryType,
     * event id and use type.
     */
    public void getList(int page, boolean b) {
        CouponListRequest couponInrequest;
        couponInrequest = new CouponListRequest(ServerApi.USER_ID, ServerApi.TOKEN, price == null ? "" : price, String.valueOf(page)
                , queryType,mEventId,mUseCarType);

        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_COUPON, couponInrequest, new JsonCallback<CouponListBean>(CouponListBean.class) {
            @Override
            public void onSuccess(CouponListBean data, Call call, Response response) {
                // On page 0 the whole reply becomes bean; the list is shown only if it has at
                // least one coupon, otherwise the empty layout is shown instead.
                if (page == 0) {
                    bean = data;
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setData(data.getData());
                    } else {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }

                } else {
                    // Later pages append to bean's list and pass the combined list to the adapter;
                    // an empty or missing page marks the list as having no more data.
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        bean.getData().addAll(data.getData());
                        adapter.setData(bean.getData());
                    } else {
                        mRvList.setNoMore(true);
                    }
                }
                // Every success path ends the header or footer loading state.
                mRvList.refreshComplete(10);

            }

            @Override
            public void onErrors(String code, String msg) {
                // Code "-101" shows both the empty and the not-logged-in layouts with the
                // check-network hint; the page is not stepped back in this branch.
                if ("-101".equals(code)) {
                    noOrderLayout.setVisibility(View.VISIBLE);
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                } else {
                    // For other errors a first-page failure shows the empty layout, and a
                    // later-page failure moves the field back to page - 1.
                    if (page == 0) {
                        noOrderLayout.setVisibility(View.VISIBLE);
                    } else {
                        DiscountCouponActivity.this.page = page - 1;
                    }
                    ToastUtils.showToast(DiscountCouponActivity.this, msg);
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                // An expired login swaps the list for the not-logged-in layout.
                super.loginOutDate();
                rlNoLogin.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //判断是否登陆
        if (!TextUtils.isEmpty((String) SharedPreferencesUtils.get(this, "user_id", ""))) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            mRvList.refresh();
        } else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This flag is cleared when a redeem reply arrives within 1 s, so the delayed spinner is not
     * shown for that redeem; each redeem sets it again.
     */
    private boolean isShowLoading = true;
    /**
     * 兑换优惠券
     *
     * @param cdKey
     */
    private void ExchangeCertificate(final String cdKey) {
        // Request start time, used by both callbacks to tell whether the delayed spinner has
        // already appeared.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        // The spinner appears only if no reply has come within 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading){
                    LoadingUtils.getInstance().showLoading(DiscountCouponActivity.this);
                }
            }
        },1000);
        // The redeem request carries only the user id and the code.
        ReddeemRequest request = new ReddeemRequest(ServerApi.USER_ID, cdKey);
        mNetManager.getData(ServerApi.Api.GET_REDEEMCODE, request, new JsonCallback<RedeemCodeBean>(RedeemCodeBean.class) {
            @Override
            public void onSuccess(RedeemCodeBean data, Call call, Response response) {
                // A reply within 1 s clears the flag so the pending runnable skips the spinner; a
                // later reply stops the spinner that runnable showed. Example: a reply at 400 ms
                // clears the flag, while a reply at 1500 ms stops a spinner shown at 1000 ms.
                if(System.currentTimeMillis()-time<1000){
                    isShowLoading = false;
                }else {
                    LoadingUtils.getInstance().stopLoading(DiscountCouponActivity.this);
                }
                et_cdkey.setText("");
                ToastUtils.showToast(DiscountCouponActivity.this, "恭喜你,兑换成功!");
                // The list is reloaded from page 0 after a successful redeem.
                page = 0;
                getList(page, true);
            }

            @Override
            public void onErrors(String code, String msg) {
                // Same spinner rule as on success; the input is kept so the user can correct it.
                if(System.currentTimeMillis()-time<1000){
                    isShowLoading = false;
                }else {
                    LoadingUtils.getInstance().stopLoading(DiscountCouponActivity.this);
                }
                ToastUtils.showToast(DiscountCouponActivity.this, msg);
            }

        });
    }

}
