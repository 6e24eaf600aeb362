/*
 * Shows the user's wallet recharge records page by page. initView sets up the list with a refresh
 * listener that asks for page 0 and a load-more listener that asks for the next page. initData
 * starts with a refresh. getPayList's reply for page 0 replaces the stored records and chooses
 * between the list and the empty layout; a reply for a later page appends to the stored records or
 * marks the end. A failed later page rolls the page counter back, and a spinner appears only when
 * a reply takes longer than one second.
 */
package com.norbevan.vcytravel.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.RechargeListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.HuanxinRequest;
import com.norbevan.vcytravel.net.request.RechargeDetailsRequest;
import com.norbevan.vcytravel.net.result.HuanxinResponse;
import com.norbevan.vcytravel.net.result.RechargeListBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Class Info:充值明细界面
 */

public class RechargeDetailsActivity extends BaseActivity {
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private RechargeListAdapter adapter;

    /**
     * Page counter: a refresh resets it to 0, load more increments it, and a failed later page
     * decrements it again.
     */
    private int page = 0;
    @BindView(R.id.rl_has_list)
    RelativeLayout rlHasList;
    @BindView(R.id.rl_no_list)
    RelativeLayout rlNoList;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    /**
     * Holds the page 0 reply. Later pages are appended to its data list, so it grows to hold every
     * record loaded since the last refresh.
     */
    private RechargeListBean rechargeListBean;

    /**
     * The delayed runnable reads this flag. A reply within one second clears it so the spinner
     * never appears; each request sets it to true again.
     */
    private boolean isShowLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge_details);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_details));
        setToolbarBackground(getResources().getColor(R.color.white));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);
        adapter = new RechargeListAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLRecyclerViewAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply replace the stored records instead of appending.
                page = 0;
                getPayList(page);
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so a failure must undo it; the error callback
                // does this.
                page += 1;
                getPayList(page);
            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint ,R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint ,R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the default branch exists, so clicks get no handling here beyond the call to super.
        switch (v.getId()) {
            default:
                break;
        }
    }

    // 获取环信账号
    private void CreateHxAccount() {
        // The phone number comes from shared preferences, with "" as the default.
        HuanxinRequest request = new HuanxinRequest(SharedPreferencesUtils.get(this, "phone", "").toString());
        mNetManager.getData(ServerApi.Api.REGISTER_HUANXIN, request, new JsonCallback<HuanxinResponse>(HuanxinResponse.class) {
            @Override
            public void onSuccess(HuanxinResponse huanxinResponse, Call call, Response response) {
                // The returned password is saved under "hxpwd" before LoginHuanxin is called.
                String hxpwd = huanxinResponse.getPassword();
                SharedPreferencesUtils.put(RechargeDetailsActivity.this, "hxpwd", hxpwd);
                LoginHuanxin();
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                // Code "202" only shows a toast, "203" shows a toast and then calls LoginHuanxin,
                // and any other code is ignored.
                if (errorCode.equals("202")) {
                    ToastUtils.showToast(RechargeDetailsActivity.this, "未注册");
                } else if (errorCode.equals("203")) {
                    ToastUtils.showToast(RechargeDetailsActivity.this, "已注册");
                    LoginHuanxin();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mRvList.refresh();
    }

    /**
     * The parameter shadows the page field. The callbacks capture this value, so each reply is
     * handled as the page it asked for even if the field has changed since.
     */
    private void getPayList(int page) {
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(RechargeDetailsActivity.this);
                }
            }
        }, 1000);
        // The page is sent as a string together with a fixed "1".
        RechargeDetailsRequest request = new RechargeDetailsRequest(ServerApi.USER_ID, ServerApi.TOKEN, page + "", "1");
        mNetManager.getData(ServerApi.Api.WALLET_PAY_LIST, request, new JsonCallback<RechargeListBean>(RechargeListBean.class) {
            @Override
            public void onSuccess(RechargeListBean rechargeListBean, Call call, Response response) {
                LogUtils.e("-------充值>>" + page + "------>");
                // Page 0 replaces the stored bean, and the layouts are swapped by whether the
                // reply holds any records.
                if (page == 0) {
                    RechargeDetailsActivity.this.rechargeListBean = rechargeListBean;
                    if (rechargeListBean == null || rechargeListBean.getData() == null || rechargeListBean.getData().size() == 0) {
                        rlHasList.setVisibility(View.GONE);
                        rlNoList.setVisibility(View.VISIBLE);
                    } else {
                        rlNoList.setVisibility(View.GONE);
                        rlHasList.setVisibility(View.VISIBLE);
                        adapter.setData(rechargeListBean.getData(), 1);
                    }
                } else {
                    // A later page with no records sets the list to its no-more state and keeps
                    // the stored records.
                    if (rechargeListBean == null || rechargeListBean.getData() == null || rechargeListBean.getData().size() == 0) {
                        mRvList.setNoMore(true);
                    } else {
                        // New records are appended into the stored list, and the adapter is given
                        // the whole list again.
                        RechargeDetailsActivity.this.rechargeListBean.getData().addAll(rechargeListBean.getData());
                        adapter.setData(RechargeDetailsActivity.this.rechargeListBean.getData(), 1);
                    }
                }
                mRvList.refreshComplete(10);
                // Under one second, clearing the flag stops the pending runnable from showing the
                // spinner. Otherwise the spinner is already up, so it is stopped here.
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(RechargeDetailsActivity.this);
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                ToastUtils.showToast(RechargeDetailsActivity.this, errorMessage);
                // The counter is rolled back only for a later page that is still current. For
                // example, if load more moved page from 2 to 3 and page 3 fails, page goes back to
                // 2, so the next load more asks for 3 again. If a refresh reset the field to 0 in
                // the meantime, the field no longer equals 3 and is left alone.
                if (page > 0 && RechargeDetailsActivity.this.page == page) {
                    RechargeDetailsActivity.this.page = page - 1;
                }
                mRvList.refreshComplete(10);
                if (System.currentTimeMillis() - time < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(RechargeDetailsActivity.this);
                }
            }
        });
    }

    private void ConnectCustonServer() {
    }

    private void LoginHuanxin() {
    }

    private void goChat() {
    }
}
