/*
 * Shows a paged list of type-1 orders from the ORDER_NEW_LIST endpoint, with pull-to-refresh and
 * load-more, or a no-login or empty panel in its place. onStart reads the stored user_id and, if
 * it is set, triggers a refresh. The listeners registered in initView move page and call getList,
 * and its callback rebuilds or extends mOrderListBean and hands the rows to adapter. A click on
 * btnToRent opens MainActivity.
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
import com.norbevan.vcytravel.adapter.OrderRentingAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.NewOrderListBean;
import com.norbevan.vcytravel.net.request.OrderListRequest;
import com.norbevan.vcytravel.net.result.OrderListBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class OrderRentingFragment extends BaseFragment {


    /**
     * These must be assigned by the generated view binder before initView, which uses them
     * directly.
     */
    RelativeLayout noOrderLayout;
    Button btnToRent;
    RelativeLayout rlNoLogin;
    TextView tv_hint;
    TextView mTextHint;
    LRecyclerView mRvList;

    public static Fragment newInstance() {
        return new OrderRentingFragment();
    }

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_renting_or_finished;
    }
    private LRecyclerViewAdapter mLuRecyclerViewAdapter ;

    @Override
    protected void initView() {
        super.initView();
        btnToRent.setOnClickListener(this);
        tv_hint.setText(R.string.str_no_order);
        LinearLayoutManager manager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        mRvList.setLayoutManager(manager);
        // Adapter mode 1 pairs with the type 1 sent by every getList call here.
        adapter = new OrderRentingAdapter(1,getContext());
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0, which later makes onSuccess replace the
                // list instead of appending to it.
                page=0;
                getList(page,1,true);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with pages 0 to 2 loaded, page becomes 3 before the request. If that
                // request fails, onErrors moves it back to 2.
                page=page+1;
                getList(page,1,true);

            }
        });
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint ,R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint ,R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading),getString(R.string.lrv_load_end),getString(R.string.lrv_load_fail));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_to_rent:
                startActivity(MainActivity.class);
                break;
            default:
                break;
        }
    }

    private OrderRentingAdapter adapter;
    private boolean isOnHidden = false;
    private int page = 0;
    private OrderListBean mOrderListBean;

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(">>>>>>>>>>>>>>>>>OrderRentingFragment----------onStart");
        // Falls back to an empty string when no user_id is stored, and that counts as logged out.
        String uid = (String) SharedPreferencesUtils.get(activity, "user_id", "");
        if (!TextUtils.isEmpty(uid)) {
            mRvList.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            if (!isOnHidden)
                reGetData();
        } else {
            mRvList.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    public void reGetData() {
        // Triggers the refresh listener from initView, so data arrives through getList for page 0.
        mRvList.refresh();
    }


    public void getList(int page, int type, final boolean refresh) {
        // Every request carries ServerApi.USER_ID and ServerApi.TOKEN, not the user_id read in
        // onStart. Type and page are sent as strings.
        final OrderListRequest request = new OrderListRequest(ServerApi.USER_ID, ServerApi.TOKEN, type + "", page + "");
        mNetManager.getData(ServerApi.Api.ORDER_NEW_LIST, request, new JsonCallback<NewOrderListBean>(NewOrderListBean.class) {
            @Override
            public void onSuccess(NewOrderListBean bean, Call call, Response response) {
                // Tests the page this request was made for, captured from the parameter rather
                // than the current field value.
                if (page == 0) {
                    //如果text_hint有内容则显示
                    if (!TextUtils.isEmpty(bean.getPrompt())) {
                        mTextHint.setText(Html.fromHtml(bean.getPrompt()));
                        mTextHint.setVisibility(View.VISIBLE);
                    }
                    // Rows from earlier pages are dropped here, because a fresh holder wraps only
                    // this reply's list.
                    mOrderListBean = new OrderListBean();
                    mOrderListBean.setData(bean.getResultList());

                    // An empty or null result list shows the empty panel instead of the list.
                    if (mOrderListBean != null && mOrderListBean.getData() != null && mOrderListBean.getData().size() > 0) {
                        noOrderLayout.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);

                        adapter.setData(mOrderListBean.getData());
                    } else {
                        noOrderLayout.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                } else {
                    // A later page with rows is appended, and an empty or missing one tells the
                    // list there is nothing more to load.
                    if (bean != null && bean.getResultList() != null && bean.getResultList().size() > 0) {
                        mOrderListBean.getData().addAll(bean.getResultList());
                        adapter.setData(mOrderListBean.getData());
                    } else {
                        mRvList.setNoMore(true);
                    }

                }
                // 加载完成
                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String code, String msg) {
                // The field is stepped back only when it still equals the failed page, so a
                // refresh that reset it to 0 in the meantime is kept.
                if (page > 0 && OrderRentingFragment.this.page == page) {
                    OrderRentingFragment.this.page = page - 1;
                }
                // "-101" swaps the list for the no-login panel showing the network hint. Other
                // codes keep the layout and show msg as a toast.
                if ("-101".equals(code)) {
                    mRvList.refreshComplete(10);
                    rlNoLogin.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    noOrderLayout.setVisibility(View.GONE);
                    tv_hint.setText(R.string.str_check_net);
                } else {
                    ToastUtils.showToast(activity, msg);
                    mRvList.refreshComplete(10);
                }
            }

            @Override
            public void loginOutDate() {
                // After the base handling, an expired login hides the list behind the no-login
                // panel.
                super.loginOutDate();
                rlNoLogin.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initData() {
    }
}
