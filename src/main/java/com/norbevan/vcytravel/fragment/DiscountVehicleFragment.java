/*
 * Shows a paged list of discounted vehicle trips and lets the user grab or cancel one. initData
 * fills the header text, attaches the adapter and loads page mPageIndex through initList, then
 * listens for pull gestures that reset or advance that page. A grab request arrives as an EventBus
 * event: tripReceiver opens a confirmation dialog, and confirming calls robbingTrip, whose success
 * reloads from page 0. mPageIndex and mListData are shared by all these paths, and the adapter
 * displays mListData directly.
 */
package com.norbevan.vcytravel.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.DiscountHistoryAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.IndexRequest;
import com.norbevan.vcytravel.net.request.RobbingRequest;
import com.norbevan.vcytravel.net.result.DiscountHistoryBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠车辆列表，支持抢单与取消
 */
public class DiscountVehicleFragment extends BaseFragment {

    // 当前页
    private int mPageIndex = 0;

    // 列表
    private DiscountHistoryAdapter mAdapterDiscount;

    // 列表数据
    private List<DiscountHistoryBean.DataBean> mListData;

    @BindView(R.id.list_view)
    ScrollListView mListView;
    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_cancel_remind)
    TextView mTextView;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    // 取消提示
    private String mCancelRemind,mDiscountStr;

    /**
     * Keeps the header text for initData to show; the list starts empty and is filled by initList.
     */
    public DiscountVehicleFragment(String discountStr) {
        mListData = new ArrayList<>();
        mDiscountStr = discountStr;
    }

    /**
     * The system re-creates the fragment through this one; the text comes back from the state
     * saved in onSaveInstanceState.
     */
    public DiscountVehicleFragment() {
        mListData = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment gets a non-null Bundle; the key must match the one written in
        // onSaveInstanceState, or the header text comes back null.
        if (savedInstanceState != null) {
            mDiscountStr = savedInstanceState.getString("discountStr");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("discountStr", mDiscountStr);
    }

    @Override
    public Integer getLayoutView() {
        return R.layout.include_layout_refresh_listview;
    }

    @Override
    protected void initData() {
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(mDiscountStr);

        // 初始化适配器
        if (mAdapterDiscount == null) mAdapterDiscount = new DiscountHistoryAdapter(getActivity(), mListData, 1);
        // The adapter is created once over mListData and kept, so later refreshes only change that
        // list and call notifyDataSetChanged.
        mListView.setAdapter(mAdapterDiscount);

        // 获取列表
        initList();

        // 订阅
        EventBus.getDefault().register(this);

        // 下拉刷新和上拉加载
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color)); // 设置刷新图标上方显示的颜色
        mRefreshLayout.setDistanceToTriggerSync(50); // 设置拉动多少距离开始运行
        SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // TOP restarts from page 0 so the response replaces the list; BOTTOM asks for the
                // next page, which initList appends. For example, with pages 0 and 1 shown, a pull
                // up requests page 2.
                switch (swipyRefreshLayoutDirection) {
                    case TOP:
                        mPageIndex = 0;
                        initList();
                        break;
                    case BOTTOM:
                        mPageIndex += 1;
                        initList();
                        break;
                    default:
                        break;
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 获取列表
     */
    private void  initList() {
        // Requests the page held in mPageIndex at call time, so callers set the index before
        // calling.
        IndexRequest request = new IndexRequest(ServerApi.USER_ID, ServerApi.TOKEN, mPageIndex, 1);
        mNetManager.getData(ServerApi.Api.GET_CAR_DISCOUNT_LIST_URL, request, new JsonCallback<DiscountHistoryBean>(DiscountHistoryBean.class) {
            @Override
            public void onSuccess(DiscountHistoryBean bean, Call call, Response response) {
                // A null result leaves both the list and the refresh indicator as they are.
                if (bean == null) return;

                // Page 0 replaces the whole list, while any later page is appended after what is
                // already shown.
                if (mPageIndex == 0) {
                    mListData.clear();
                    mListData.addAll(bean.getData());
                } else {
                    mListData.addAll(bean.getData());
                }
                mAdapterDiscount.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                ToastUtils.showToast(getActivity(), errorMsg);
                // A failed load moves the index back, so the next pull up asks for the same page
                // again: after a failure on page 2 the index returns to 1 and the retry requests
                // 2. The index never goes below zero.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    // 监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tripReceiver(MessageEvent messageEvent) {
        String tag = messageEvent.getTag();
        // Only the robbing tag is handled; its payload must be a DataBean, and events with any
        // other tag are ignored.
        switch (tag) {
            case "event_bus_robbing":
                // 打开抢单dialog
                openRobbingDialog((DiscountHistoryBean.DataBean) messageEvent.getT());

                break;
        }
    }

    /**
     * 打开抢单提醒框
     */
    private void openRobbingDialog(final DiscountHistoryBean.DataBean dataBean) {
        // Inflated with no parent because the view becomes the dialog window's whole content.
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        // show must run before setContentView, because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        TextView textView = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button confirm = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView crown = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);

        crown.setImageResource(R.mipmap.ic_laugh_d);
        // Status 0 asks to grab the trip; any other value asks to cancel it, and the same status
        // is sent unchanged to robbingTrip.
        if (dataBean.getStatus() == 0) {
            textView.setText("您确认抢单此行程吗？");
        } else {
            textView.setText("您确认取消此行程吗？");
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 抢单（取消）行程
                robbingTrip(dataBean.getRobSingleId(), dataBean.getStatus());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 抢单（取消抢单）行程
     */
    private void robbingTrip(int id, final int status) {
        // The loading indicator is stopped in both callbacks, so it closes whether the request
        // succeeds or fails.
        LoadingUtils.getInstance().showLoading(getActivity());

        RobbingRequest request = new RobbingRequest(ServerApi.USER_ID, ServerApi.TOKEN, id, status);
        mNetManager.getData(ServerApi.Api.ROBBING_TRIP_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                // 页面刷新
                ToastUtils.showToast(getActivity(), getMessage());
                // After a grab or cancel the list is fetched again from page 0, replacing every
                // page that was loaded.
                mPageIndex = 0;
                initList();
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                ToastUtils.showToast(getActivity(), errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the fragment stops receiving robbing events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

}
