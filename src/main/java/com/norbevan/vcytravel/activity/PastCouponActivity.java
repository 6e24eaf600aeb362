/*
 * Loads coupons from the server page by page into a pull-to-refresh list, and switches between the
 * list, an empty-result layout and a not-logged-in layout. initView sets up the adapter chain and
 * requests page 0. Refresh resets page to 0 and load-more increments it, and both go through
 * getList. Its callback replaces the rows for page 0, appends later pages through mCouponList, and
 * rolls page back when a load-more fails.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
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
import com.norbevan.vcytravel.net.result.CouponListBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @des ${已过期优惠券}
 */

public class PastCouponActivity extends BaseActivity {

    @BindView(R.id.tv_coupon_introduction)
    TextView tvCouponIntroduction;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    private CouponAdapter adapter;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    /**
     * Last page requested: refresh sets it to 0, load-more adds 1, and a failed load-more takes it
     * back.
     */
    private int page = 0;
    /** The rows shown: page 0's list, with each later page appended to it. */
    private List<CouponListBean.DataBean> mCouponList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pastcoupon);
        // Must follow setContentView so that the bound IDs exist in the inflated layout.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.past_coupon_foruse));

        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);
        adapter = new CouponAdapter(this,"");
        // LRecyclerView is given the wrapper rather than CouponAdapter itself, but getList still
        // pushes rows into adapter.
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        getList(page,true);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getList(page,true);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request is sent, so onErrors undoes it if the load fails.
                page++;
                getList(page,true);
            }
        });
        //设置头部和底部加载颜色
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    protected void initData() {

    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * The page parameter shadows the field, so each callback keeps the page it asked for even
     * after the field has moved on.
     */
    public void getList(final int page, boolean issHowDialog) {
        CouponListRequest request = new CouponListRequest(ServerApi.USER_ID, ServerApi.TOKEN, "", String.valueOf(page), 2);
        mNetManager.getData(ServerApi.Api.GET_DISCOUNT_COUPON, request, new JsonCallback<CouponListBean>(CouponListBean.class) {
            @Override
            public void onSuccess(CouponListBean bean, Call call, Response response) {
                List<CouponListBean.DataBean> data = bean.getData();
                // Page 0 replaces the list and shows the empty layout when nothing came back.
                // Later pages append to mCouponList, and an empty later page marks the end with
                // setNoMore.
                if (page == 0) {
                    if (bean != null && bean.getData() !=null && bean.getData().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        mCouponList = data;
                        adapter.setData(data);
                    } else {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                } else {
                    if (bean != null && bean.getData() !=null && bean.getData().size() > 0) {
                        mCouponList.addAll(data);
                        adapter.setData(mCouponList);
                    } else {
                        mRvList.setNoMore(true);
                    }
                }
                // Ends the header or footer loading state in every success case.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String msg) {
                // Undo the increment only while this load-more page is still the current one. For
                // example, load-more moves page to 2 and the request fails, so page returns to 1
                // and the next load-more asks for 2 again. If a refresh has already reset page to
                // 0, it is left alone.
                if (page > 0 && PastCouponActivity.this.page == page) {
                    PastCouponActivity.this.page = page - 1;
                }
                // This code swaps the list for the no-login layout with a check-network hint; any
                // other code just shows msg in a toast.
                if ("-101".equals(code)) {
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                } else {
                    ToastUtils.showToast(PastCouponActivity.this, msg);
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                super.loginOutDate();
                rlNoLogin.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so returning after login shows and refreshes the list, while an
        // empty stored user_id shows the no-login layout instead.
        if (!TextUtils.isEmpty((String) SharedPreferencesUtils.get(this, "user_id", ""))) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            mRvList.refresh();
        } else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }

    }
}
