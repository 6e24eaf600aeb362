/*
 * Lists the user's trips from the server with paged pull-to-refresh. It lets the user add one
 * unsaved blank row, and it saves or deletes trips in response to EventBus events. mListTrip and
 * mListPlace are passed into MyTripAdapter. mPageIndex selects the page, mIsFirst marks the first
 * load, and mIsNotify blocks adding and refreshing while any row has isModify 0. initData
 * registers for events (onDestroy unregisters), sets up the add button and the adapter, and starts
 * initTripList. tripReceiver sends update events to updateTrip, which reloads page 0 on success,
 * and sends remove events to openDelDialog, which calls delTrip when the user confirms.
 */
package com.norbevan.vcytravel.fragment;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.adapter.MyTripAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.IndexRequest;
import com.norbevan.vcytravel.net.request.TripDelRequest;
import com.norbevan.vcytravel.net.request.TripUpdateRequest;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.MyTripBean;
import com.norbevan.vcytravel.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类描述:我的 fragment
 */
public class MyTripFragment extends BaseFragment {

    @BindView(R.id.text_user_phone)
    TextView mTextUserPhone;

    @BindView(R.id.text_user_name)
    TextView mTextUserName;

    @BindView(R.id.list_view)
    ScrollListView mListView;

    @BindView(R.id.layout_btn_add_trip)
    LinearLayout mLayoutBtnAddTrip;

    @BindView(R.id.refresh_layout)
    SwipyRefreshLayout mRefreshLayout;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Created in initData only while it is still null.
     */
    private MyTripAdapter mAdapterTrip;
    /**
     * Holds the place dictionary; initTripList fills it only while it is empty, so later pages do
     * not add to it.
     */
    private List<MyTripBean.DictListBean> mListPlace = new ArrayList<>();
    /**
     * Rows in display order: page 0 replaces them, higher pages append to them, and a blank
     * unsaved row may be added at the end.
     */
    private List<MyTripBean.ResultListBean> mListTrip = new ArrayList<>();

    /**
     * The page that initTripList requests; a top pull resets it to 0, a bottom pull adds 1, and a
     * successful save resets it to 0.
     */
    private int mPageIndex = 0;
    /**
     * checkIsNotify can only set this to false. Only a successful save or a removal in delTrip
     * sets it back to true.
     */
    private boolean mIsNotify = true;
    /**
     * Stays true until the first non-null trip response. While it is true addNewTrip adds nothing,
     * and an empty first result gets one blank row instead.
     */
    private boolean mIsFirst = true;

    /**
     * Reset to an empty string on each updateTrip call, so a trip that has no send-car site never
     * reuses an earlier value.
     */
    private String sendCarSite;

    @Override
    public Integer getLayoutView() {
        return R.layout.frag_my_trip;
    }

    @Override
    protected void initData() {
        // 注册事件
        if (!EventBus.getDefault().isRegistered(MyTripFragment.this)) {
            // The isRegistered check stops a repeated call from registering the same subscriber
            // twice, which EventBus rejects.
            EventBus.getDefault().register(MyTripFragment.this);
        }

        // 添加新行程按钮
        mLayoutBtnAddTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is recomputed from the rows first; if any row has isModify 0, the tap
                // only shows a toast.
                checkIsNotify();
                if (mIsNotify) {
                    addNewTrip();
                    mAdapterTrip.notifyDataSetChanged();
                    RentalApplication.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls to the bottom so that the row just appended comes into view.
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else {
                    ToastUtils.showToast(getActivity(), "请先提交行程后，再添加");
                }
            }
        });

        // 设置电话号码和名称
        mTextUserPhone.setText(ServerApi.USER_PHONE);
        mTextUserName.setText(ServerApi.USER_NAME);

        // 设置适配器
        if (mAdapterTrip == null) {
            // The adapter receives the two lists that initTripList later fills in place.
            mAdapterTrip = new MyTripAdapter(getActivity(), mListTrip, mListPlace);
        }
        mListView.setAdapter(mAdapterTrip);

        // 获取网络数据
        initTripList();

        // 设置下拉刷新
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));
        mRefreshLayout.setDistanceToTriggerSync(50);
        SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        // A top pull goes back to page 0, and initTripList then replaces all rows.
                        mPageIndex = 0;
                        initTripList();
                        break;
                    case BOTTOM:
                        // A bottom pull asks for the next page, for example from 2 to 3. The index
                        // is not lowered again on an error or an empty page.
                        mPageIndex++;
                        initTripList();
                        break;
                }
            }
        };
        mRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 添加空行程行
     */
    private void addNewTrip() {
        // Nothing is added before the first load has finished. The blank row has ids of -1 and
        // isModify 0, so checkIsNotify blocks further adds until it is saved, and delTrip removes
        // it without a request.
        if (!mIsFirst) {
            MyTripBean.ResultListBean newBean = new MyTripBean.ResultListBean();
            newBean.setOrigin("出发地");
            newBean.setOriginId(-1);
            newBean.setDestinationId(-1);
            newBean.setDestination("目的地");
            newBean.setTime("选择时间");
            newBean.setTravelsStatus(0);
            newBean.setRemark("");
            newBean.setIsModify(0);
            newBean.setMakeAppointmentId(-1);
            mListTrip.add(newBean);
        }
    }

    /**
     * 初始化行程列表
     */
    private void initTripList() {
        // The request carries mPageIndex as it stands when sent, so TOP, BOTTOM and updateTrip set
        // it first.
        IndexRequest request = new IndexRequest(ServerApi.USER_ID, ServerApi.TOKEN, mPageIndex);
        mNetManager.getData(ServerApi.Api.GET_TRIP_LIST_URL, request, new JsonCallback<MyTripBean>(MyTripBean.class) {
            @Override
            public void onSuccess(MyTripBean response, Call call, okhttp3.Response rawResponse) {
                // A null response only stops the spinner, and mIsFirst stays true.
                if (response == null) {
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                checkIsNotify();
                // 首先判断 mIsNotify 这个标志位
                if (mIsNotify) {
                    // Page 0 replaces all rows; for example, a top pull that returns 4 trips after
                    // 12 were shown leaves 4. Any other page appends.
                    if (mPageIndex == 0) {
                        mListTrip.clear();
                        mListTrip.addAll(response.getResultList());
                    } else {
                        mListTrip.addAll(response.getResultList());
                    }
                    if (mListPlace != null && mListPlace.size() == 0)
                        mListPlace.addAll(response.getDictList());
                    // 判断是不是第一次进入
                    if (mIsFirst &&
                            mListTrip.size() == 0) {
                        // The blank row is added only when the first successful load has no trips
                        // at all, and it uses the same values that addNewTrip uses.
                        MyTripBean.ResultListBean newBean = new MyTripBean.ResultListBean();
                        newBean.setOrigin("出发地");
                        newBean.setOriginId(-1);
                        newBean.setDestination("目的地");
                        newBean.setDestinationId(-1);
                        newBean.setTime("选择时间");
                        newBean.setTravelsStatus(0);
                        newBean.setRemark("");
                        newBean.setIsModify(0);
                        newBean.setMakeAppointmentId(-1);
                        mListTrip.add(newBean);
                    }
                    mAdapterTrip.notifyDataSetChanged();
                } else {
                    // While a row is still unsaved, the fetched page is dropped, the rows stay as
                    // they were, and a non-empty list also gets a toast.
                    if (mListTrip != null && mListTrip.size() > 0)
                        ToastUtils.showToast(getActivity(), "请先提交行程后，再刷新");
                }
                mRefreshLayout.setRefreshing(false);
                // This is cleared even when the page was dropped, so from now on the add button
                // can append blank rows.
                mIsFirst = false;
            }

            @Override
            public void onErrors(String errorCode, String message) {
                ToastUtils.showToast(getActivity(), message);
                // An error leaves mIsFirst unchanged and keeps any page index that a bottom pull
                // already raised.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 检查行程是否保存过，即 isModify 的标志位
     */
    private void checkIsNotify() {
        // Sets mIsNotify to false only, never to true; with an empty list or all rows saved, the
        // flag keeps its current value.
        for (MyTripBean.ResultListBean bean : mListTrip) {
            if (bean.getIsModify() == 0)
                mIsNotify = false;
        }
    }

    /**
     * 接收行程修改或删除广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tripReceiver(MessageEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN. Any other tag is ignored, and both
        // handled tags must carry a MyTripBean.ResultListBean, because getT is cast without a
        // check.
        switch (event.getTag()) {
            case "event_bus_new_udpate_trip": // 更新或新保存行程
                updateTrip((MyTripBean.ResultListBean) event.getT());
                LogUtils.e("广播接受");
                break;
            case "event_bus_remove_trip": // 删除
                openDelDialog((MyTripBean.ResultListBean) event.getT());
                break;
        }
    }

    /**
     * 保存新行程 和 修改行程
     */
    private void updateTrip(final MyTripBean.ResultListBean tripBean) {
        sendCarSite = "";
        if (!TextUtils.isEmpty(tripBean.getSendCarSite()))
            sendCarSite = tripBean.getSendCarSite();
        TripUpdateRequest request;
        // isModify 1 marks a trip that was saved before, so its makeAppointmentId is sent to
        // change it; otherwise -1 is sent, and the same SAVE_TRIP_URL call creates the trip.
        if (tripBean.getIsModify() == 1) {
            // 修改
            request = new TripUpdateRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                    tripBean.getOriginId(), tripBean.getDestinationId(), tripBean.getTime(),
                    tripBean.getRemark(), tripBean.getMakeAppointmentId(), sendCarSite);
        } else {
            // 保存
            request = new TripUpdateRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                    tripBean.getOriginId(), tripBean.getDestinationId(), tripBean.getTime(),
                    tripBean.getRemark(), -1, sendCarSite);
        }
        mNetManager.getData(ServerApi.Api.SAVE_TRIP_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object response, Call call, Response rawResponse) {
                // Marks the row as saved, lifts the block and reloads page 0. initTripList then
                // rechecks the rows, so another unsaved row would block again.
                mPageIndex = 0;
                mIsNotify = true;
                tripBean.setIsModify(1);
                initTripList();
            }

            @Override
            public void onErrors(String errorCode, String message) {
                ToastUtils.showToast(getActivity(), message);
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                // Shows the message as a toast after the base handling; on this path no reload
                // happens.
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }

    /**
     * 删除行程提示框
     *
     * @param tripBean
     */
    private void openDelDialog(final MyTripBean.ResultListBean tripBean) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The custom layout is set after show, so it replaces the content that the dialog puts in
        // place when it is first shown.
        dialog.getWindow().setContentView(dialogView);
        TextView dialog_msg = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView ivDialogHeader = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);
        ivDialogHeader.setImageResource(R.mipmap.ic_laugh_d);
        dialog_msg.setText("您确定删除此行程吗？");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a trip that exists on the server, the list changes only after the delete
                // request succeeds.
                delTrip(tripBean);
                dialog.dismiss();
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
     * 删除行程
     *
     * @param tripBean
     */
    private void delTrip(final MyTripBean.ResultListBean tripBean) {
        // A makeAppointmentId of -1 marks a row that was never saved. The loop removes the first
        // row with that id, such as the blank row, without sending any request.
        if (tripBean.getMakeAppointmentId() == -1) {
            for (MyTripBean.ResultListBean bean : mListTrip) {
                if (bean.getMakeAppointmentId() == -1) {
                    // The break right after remove ends the for-each loop, because going on
                    // iterating after the removal would throw ConcurrentModificationException.
                    mListTrip.remove(bean);
                    // Removing the unsaved row lifts the add and refresh block that checkIsNotify
                    // set.
                    mIsNotify = true;
                    break;
                }
            }
            mAdapterTrip.notifyDataSetChanged();
            return;
        }
        TripDelRequest request = new TripDelRequest(ServerApi.USER_ID, ServerApi.TOKEN, tripBean.getMakeAppointmentId());
        mNetManager.getData(ServerApi.Api.DEL_TRIP_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object response, Call call, Response rawResponse) {
                for (MyTripBean.ResultListBean bean : mListTrip) {
                    // Rows are matched by makeAppointmentId rather than by object, so the right
                    // row is found even after a reload has replaced the bean instances.
                    if (bean.getMakeAppointmentId() == tripBean.getMakeAppointmentId()) {
                        mListTrip.remove(bean);
                        mIsNotify = true;
                        break;
                    }
                }
                mAdapterTrip.notifyDataSetChanged();
            }

            @Override
            public void onErrors(String errorCode, String message) {
                ToastUtils.showToast(getActivity(), message);
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering trip events to
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(MyTripFragment.this);
    }
}
