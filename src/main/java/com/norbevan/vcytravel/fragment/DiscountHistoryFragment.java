/*
 * Shows a paged list of discount subscription entries, with refresh available at both ends.
 * initData builds the adapter over mListData, loads the first page and registers a
 * SwipyRefreshLayout listener. Pulling from the top resets mPageIndex to 0, pulling from the
 * bottom advances it, and both call initList. initList's callback clears and refills mListData on
 * page 0 or appends to it otherwise, then notifies the adapter and stops the spinner; on error it
 * steps the page back. The class also holds a MAIN-thread EventBus receiver and a confirm-dialog
 * builder.
 */
package com.norbevan.vcytravel.fragment;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.DiscountHistoryAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.IndexRequest;
import com.norbevan.vcytravel.net.result.DiscountHistoryBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.MyTripBean;
import com.norbevan.vcytravel.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 降价订阅提醒
 *
 */
public class DiscountHistoryFragment extends BaseFragment {

    @BindView(R.id.list_view)
    ScrollListView mListView;

    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_cancel_remind)
    TextView mLayoutCancelRemind;

    /**
     * 0-based page index sent with each request; the callback reads it again when the reply
     * arrives to choose between replace and append.
     */
    private int mPageIndex = 0;

    private DiscountHistoryAdapter mAdapterDiscount;
    /**
     * Kept as the same instance for the fragment's life; the callback clears and fills it in place
     * rather than assigning a new list.
     */
    private List<DiscountHistoryBean.DataBean> mListData = new ArrayList<>();

    @Override
    public Integer getLayoutView() {
        return R.layout.include_layout_refresh_listview;
    }

    @Override
    protected void initData() {

        // The adapter is created only once and reused if initData runs again, while the list view
        // is handed it every time.
        if (null == mAdapterDiscount) {
            mAdapterDiscount = new DiscountHistoryAdapter(getActivity(), mListData,0);
        }
        mListView.setAdapter(mAdapterDiscount);

        mLayoutCancelRemind.setVisibility(View.GONE);

        // Loads page 0 straight away, before the refresh listener is registered.
        initList();
        // 刷新控件
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));

        mRefreshLayout.setDistanceToTriggerSync(50);// 触发刷新的距离
        SwipyRefreshLayout.OnRefreshListener mRefreshListener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        mPageIndex = 0;
                        initList();
                        break;
                    case BOTTOM:
                        // A bottom pull asks for the next page; if that request fails, onErrors
                        // steps the index back, so 2 becomes 1 again and the next pull retries
                        // page 2.
                        mPageIndex++;
                        initList();
                        break;
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
    }

    private void initList() {

        IndexRequest mIndexRequest = new IndexRequest(ServerApi.USER_ID,ServerApi.TOKEN, mPageIndex, 2);
        mNetManager.getData(ServerApi.Api.GET_CAR_DISCOUNT_LIST_URL, mIndexRequest, new JsonCallback<DiscountHistoryBean>(DiscountHistoryBean.class) {
            @Override
            public void onSuccess(DiscountHistoryBean bean, Call call, Response response) {
                // A null bean returns before setRefreshing(false), leaving the list, the spinner
                // and mPageIndex as they were.
                if (bean==null){return;}
                // The field is read at reply time, not send time, so whatever mPageIndex holds
                // then decides between replace and append.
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
            public void onErrors(String code, String message) {
                ToastUtils.showToast(getActivity(), message);
                // The index never drops below 0, so a failed top refresh stays on page 0.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Runs on the main thread; the one listed tag matches with no action, and any other tag is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tripReceiver(MessageEvent event) {
        String msg = event.getTag();
        switch (msg) {
            case "event_bus_remove_trip":
                break;
        }
    }

    /**
     * Builds a confirm dialog from custom_dialog. show() runs before setContentView, so the custom
     * layout replaces the content the dialog installs when it is shown.
     */
    private void openDelDialog(final MyTripBean.ResultListBean mBean) {
        //为弹框添加布局
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_meass = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
        ImageView iv_title = (ImageView) view.findViewById(R.id.iv_dialog_title);
        iv_title.setImageResource(R.mipmap.ic_laugh_d);
        tv_meass.setText("您确定删除此行程吗？");

        // Both buttons just dismiss the dialog.
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(getActivity());
    }
}
