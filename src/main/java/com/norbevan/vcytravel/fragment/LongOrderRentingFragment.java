/*
 * Lists the user's long-term orders for the finished value 0, with pull-to-refresh and load-more
 * paging, or shows a login panel when no user id is stored. initView attaches a
 * LongOrderRentingAdapter built with 1. Refresh asks getList for page 0 and load-more asks for the
 * next page. onStart refreshes whenever a user id is stored. The callback rebuilds
 * mLongOrderListBean on page 0 or appends later pages to it, and a failed load-more lowers the
 * page field so the same page is requested next time.
 */
package com.norbevan.vcytravel.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.adapter.LongOrderRentingAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.OrderListRequest;
import com.norbevan.vcytravel.net.result.LongOrderListBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;

public class LongOrderRentingFragment extends BaseFragment {

    @BindView(R.id.no_order_layout)
    RelativeLayout noOrderLayout;
    @BindView(R.id.btn_to_rent)
    Button btnToRent;
    @BindView(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.text_hint)
    TextView mTextHint;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    /**
     * Holds all rows loaded since the last page-0 result. Later pages append to its list, so a
     * page-0 success must have set it before any later page succeeds.
     */
    private LongOrderListBean mLongOrderListBean;

    public static Fragment newInstance() {
        return new LongOrderRentingFragment();
    }

    private boolean isOnHidden = false;
    private LongOrderRentingAdapter adapter;
    /**
     * Last page requested: set to 0 by refresh, raised before each load-more, and lowered again if
     * that load-more fails.
     */
    private int page = 0;

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_renting_or_finished;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();

        btnToRent.setOnClickListener(this);
        tv_hint.setText(R.string.str_no_order);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(manager);

        adapter = new LongOrderRentingAdapter(1, getContext());
        // The LRecyclerView is given this wrapper around the row adapter, for its refresh header
        // and load-more footer.
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again at page 0, so getList replaces the rows instead of
                // appending to them.
                page = 0;
                getList(page, 0, true);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request, so the field names the page in flight. For example,
                // if page 3 fails, onErrors lowers the field to 2 and the next load-more requests
                // 3 again.
                page++;
                getList(page, 0, true);
            }
        });

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_to_rent:
                startActivity(MainActivity.class);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(">>>>>>>>>>>>>>>>>OrderRentingFragment----------onStart");
        // Login is judged only by a stored user_id in shared preferences; without one the list is
        // hidden and the login panel shown.
        if (!TextUtils.isEmpty((String) SharedPreferencesUtils.get(activity, "user_id", ""))) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            if (!isOnHidden) {
                // Each start while logged in calls mRvList.refresh(), which reloads page 0 through
                // the refresh listener from initView.
                reGetData();
            }
        } else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    public void reGetData() {
        mRvList.refresh();
    }

    /**
     * page is final so the callback works with the page this request asked for, not the value the
     * field holds when the response arrives.
     */
    public void getList(final int page, int finished, boolean needStart) {
        // Page and finished flag are sent as strings; both listeners in this fragment pass
        // finished as 0.
        OrderListRequest request = new OrderListRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(finished), String.valueOf(page));
        mNetManager.getData(ServerApi.Api.GET_LONG_ORDER_LIST, request, new JsonCallback<LongOrderListBean>(LongOrderListBean.class) {
            @Override
            public void onSuccess(LongOrderListBean result, Call call, Response response) {
                //刷新
                if (page == 0) {
                    // The prompt is rendered as HTML only when non-empty. An empty prompt leaves
                    // mTextHint unchanged, so an earlier prompt stays visible.
                    if (!TextUtils.isEmpty(result.getPrompt())) {
                        mTextHint.setText(Html.fromHtml(result.getPrompt()));
                        mTextHint.setVisibility(View.VISIBLE);
                    }
                    // A new bean that carries only the page-0 list discards the rows of earlier
                    // loads on every refresh.
                    mLongOrderListBean = new LongOrderListBean();
                    mLongOrderListBean.setResultList(result.getResultList());
                    // A null or empty result list hides the list and shows noOrderLayout instead.
                    if (mLongOrderListBean != null && mLongOrderListBean.getResultList() != null && mLongOrderListBean.getResultList().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);
                        adapter.setData(mLongOrderListBean.getResultList());
                    } else {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                } else {
                    if (result != null && result.getResultList() != null && result.getResultList().size() > 0) {
                        // Adds the new page to the list held by mLongOrderListBean and hands the
                        // grown list back to the adapter.
                        mLongOrderListBean.getResultList().addAll(result.getResultList());
                        adapter.setData(mLongOrderListBean.getResultList());
                    } else {
                        // An empty later page marks the end, so the footer stops offering
                        // load-more.
                        mRvList.setNoMore(true);
                    }
                }
                // Runs after both page-0 and later-page results, ending whichever indicator is
                // active.
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // Lowers the field only while it still equals the failed page, so a refresh that
                // reset it to 0 meanwhile is kept. For example, field 2 and failed page 2 gives 1;
                // field 0 and failed page 2 stays 0.
                if (page > 0 && LongOrderRentingFragment.this.page == page) {
                    LongOrderRentingFragment.this.page--;
                }
                // Error code "-101" replaces the list with the login panel and sets its hint to
                // the check-network text; any other code only shows the message as a toast.
                if ("-101".equals(errorCode)) {
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                } else {
                    ToastUtils.showToast(activity, message);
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
}
