/*
 * Fills a list of trip rows and lets the user edit each trip in place. getView inflates or reuses
 * a row and its ViewHolder, shows a bar chosen by trip status, copies the trip's fields into the
 * views and attaches click handlers. The start and end handlers open a PopupWindow listing the
 * descriptions from the place dictionary, and the time handler opens a TimeSelector; each pick is
 * written directly into the trip bean and onto the row. Update and delete clicks post a
 * MessageEvent carrying the trip on the default EventBus and leave the follow-up to its
 * subscribers. The two popups and their adapters live in fields that the dismiss listeners reset
 * to null, so the next open builds them again.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.TimeUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.MyTripBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;

/**
 * 我的行程列表适配器
 */
public class MyTripAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 行程数据集合
     */
    private List<MyTripBean.ResultListBean> mListTrip;

    /**
     * 上车地点下拉列表适配器
     */
    private TripWindowAdapter mAdapterStart;

    /**
     * 下车地点下拉列表适配器
     */
    private TripWindowAdapter mAdapterEnd;

    /**
     * 上车地点下拉列表
     */
    private PopupWindow mWindowStart;

    /**
     * 下车地点下拉列表
     */
    private PopupWindow mWindowEnd;

    /**
     * 时间列表
     */
    private PopupWindow mWindowTime;

    /**
     * 下拉列表显示的地点名称
     */
    private List<String> mListContent = new ArrayList<>();

    private int mRemarkPosition = 1;

    private int mAddressPosition = 1;

    /**
     * 布局加载器
     */
    private LayoutInflater mLayoutInflater;

    /**
     * 接口上位置集合
     */
    private List<MyTripBean.DictListBean> mListPlace;

    /**
     * Stores the given lists by reference; getCount, getView and the popup handlers read them
     * directly, so later changes to these lists show up on the next read.
     */
    public MyTripAdapter(Context context, List<MyTripBean.ResultListBean> listTrip, List<MyTripBean.DictListBean> listPlace) {
        mContext = context;
        mListTrip = listTrip;
        mListPlace = listPlace;
        //实例化布局加载器
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 返回列表数量
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null trip list makes this throw, so callers pass an empty list instead of null.
        return mListTrip.size();
    }

    /**
     * 返回指定位置对象
     *
     * @param i
     * @return
     */
    @Override
    public Object getItem(int i) {
        return mListTrip.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取指定对象
        final MyTripBean.ResultListBean tripBean = mListTrip.get(position);
        //声明填充器
        final ViewHolder viewHolder;
        // A recycled convertView still shows the previous trip. Every view below is therefore set
        // on every call, including the empty-text branches.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_trip, null);
            viewHolder = new ViewHolder(convertView);
            // mEditRemark carries no @BindView, so the binder never sets it; it is looked up once
            // here and then travels with the holder through the view tag.
            viewHolder.mEditRemark = (EditText) convertView.findViewById(R.id.edit_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //根据行程状态填充数据
        switch (tripBean.getTravelsStatus()) {
            // Status 0 shows the operate bar; 1 and 2 show the status bar, with green or
            // master_color text. Any other value changes no visibility, so a recycled row keeps
            // whichever bar it showed before.
            case 0:
                viewHolder.mOperateBarLayout.setVisibility(View.VISIBLE);
                viewHolder.mStatusBarLayout.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.mOperateBarLayout.setVisibility(View.GONE);
                viewHolder.mStatusBarLayout.setVisibility(View.VISIBLE);
                viewHolder.mTripStatus.setTextColor(mContext.getResources().getColor(R.color.green));
                break;
            case 2:
                viewHolder.mOperateBarLayout.setVisibility(View.GONE);
                viewHolder.mStatusBarLayout.setVisibility(View.VISIBLE);
                viewHolder.mTripStatus.setTextColor(mContext.getResources().getColor(R.color.master_color));
                break;
        }
        // Status text, places and time are always overwritten, so recycled rows never keep stale
        // values in these views.
        viewHolder.mTripStatus.setText(tripBean.getState());
        viewHolder.mTextPlaceStart.setText(tripBean.getOrigin());
        viewHolder.mTextPlaceEnd.setText(tripBean.getDestination());
        viewHolder.mTextTime.setText(tripBean.getTime());
        // Writing "" for an empty remark keeps a reused row from showing the previous trip's
        // remark; the address below follows the same rule.
        if (!TextUtils.isEmpty(tripBean.getRemark())) {
            viewHolder.mEditRemark.setText(tripBean.getRemark());
        } else {
            viewHolder.mEditRemark.setText("");
        }
        if (!TextUtils.isEmpty(tripBean.getSendCarSite())) {
            viewHolder.mEdittextAddress.setText(tripBean.getSendCarSite());
        } else {
            viewHolder.mEdittextAddress.setText("");
        }
        // isModify 1 picks the revise and delete images, and any other value picks submit and
        // cancel; only the images differ, because the same update and delete listeners are
        // attached either way.
        if (tripBean.getIsModify() == 1) {
            viewHolder.mImageBtnUpdate.setBackgroundResource(R.mipmap.but_revise);
            viewHolder.mImageBtnDel.setBackgroundResource(R.mipmap.but_delete);
        } else {
            viewHolder.mImageBtnDel.setBackgroundResource(R.mipmap.but_cancel);
            viewHolder.mImageBtnUpdate.setBackgroundResource(R.mipmap.but_submit);
        }
        /*
         * 更新行程信息
         */
        viewHolder.mLayoutBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检查信息是否完整
                if (checkIsCanUpdate(mListTrip.get(position))) {
                    //添加备注内容
                    mListTrip.get(position).setRemark(viewHolder.mEditRemark.getText().toString().trim());
                    mListTrip.get(position).setSendCarSite(viewHolder.mEdittextAddress.getText().toString().trim());
                    // The event carries the bean object itself, already updated with the remark
                    // and address, so subscribers see the edited values.
                    EventBus.getDefault().post(new MessageEvent("event_bus_new_udpate_trip", mListTrip.get(position)));
                } else {
                    ToastUtils.showToast(mContext, "请完善行程信息");
                }
            }
        });
        /*
         * 删除该项数据
         */
        viewHolder.mLayoutBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //推送事件
                EventBus.getDefault().post(new MessageEvent("event_bus_remove_trip", tripBean));
            }
        });
        /*
         * 打开上车地点下拉列表
         */
        viewHolder.mLayoutBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips only the start arrow up (type 1); the popup's dismiss listener turns it
                // back down.
                updateJianTou(true, viewHolder, 1);
                openStartWindow(view, tripBean, viewHolder);
            }
        });
        /*
         * 打开下车地点下拉列表
         */
        viewHolder.mLayoutBtnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 flips only the end arrow before the end popup opens.
                updateJianTou(true, viewHolder, 2);
                openEndWindow(view, tripBean, viewHolder);
            }
        });
        /*
         * 打开时间选取
         */
        viewHolder.mLayoutBtnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 flips the time arrow; it goes back down only once the selector returns a
                // time.
                updateJianTou(true, viewHolder, 3);
                initTimePicker(viewHolder.mTextTime, tripBean, viewHolder);
            }
        });
        return convertView;
    }

    /**
     * 打开下车地点选取
     *
     * @param view
     */
    private void openEndWindow(View view, final MyTripBean.ResultListBean tripBean, final ViewHolder viewHolder) {
        // The content view and its list are built only when no end popup exists. Since the dismiss
        // listener nulls mWindowEnd, every open after a dismiss takes this path and inflates fresh
        // content.
        ListView listView = null;
        View contentView = null;
        if (null == mWindowEnd) {
            //实例化弹窗内容
            contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_trip_pop_up_window, null);
            //实例化弹窗内容的列表控件
            listView = (ListView) contentView.findViewById(R.id.pop_up_window_list_stack_room_title_view);
            //设置item点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //更新下车地点
                    tripBean.setDestination(mListPlace.get(i).getDescription());
                    tripBean.setDestinationId(mListPlace.get(i).getId());
                    viewHolder.mTextPlaceEnd.setText(tripBean.getDestination());
                    //关闭下拉列表
                    closePopupWindow();
                }
            });
        }
        //更新数据
        mListContent.clear();
        // The shared list is cleared and refilled before each open. The popup adapter is built on
        // this same list object, so it always shows the current dictionary names.
        for (MyTripBean.DictListBean item : mListPlace) {
            mListContent.add(item.getDescription());
        }
        //如果适配器对象尚未实例化，则说明列表视图尚未填充过
        if (null == mAdapterEnd) {
            //实例化适配器
            mAdapterEnd = new TripWindowAdapter(mContext, mListContent);
            //填充适配器
            listView.setAdapter(mAdapterEnd);
        }
        // With focusable, outside-touchable and a background drawable set, a tap outside the
        // window dismisses it and fires the listener below.
        mWindowEnd = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗内容是否可点击
        mWindowEnd.setFocusable(true);
        //设置弹窗库外部点击事件
        mWindowEnd.setOutsideTouchable(true);
        //设置弹窗背景
        mWindowEnd.setBackgroundDrawable(new BitmapDrawable());
        mWindowEnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //清空对象
                mAdapterEnd = null;
                mWindowEnd = null;
                //更新箭头图标为下拉状态
                updateJianTou(false, viewHolder, 2);
            }
        });
        if (null != mWindowEnd) {
            // Anchors the list just below the tapped start or end field.
            mWindowEnd.showAsDropDown(view);
        }
    }

    /**
     * 初始化时间组件
     *
     * @param textView
     */
    private void initTimePicker(final TextView textView, final MyTripBean.ResultListBean tripBean, final ViewHolder viewHolder) {
        Calendar calendar = Calendar.getInstance();
        // Stored in the startCalendar field, read only as the selector's lower bound.
        startCalendar = TimeUtils.formatData2(System.currentTimeMillis());
        // Builds the upper bound from today's year, 1-based month and day + 13 at 23:59. For
        // example, Calendar.MONTH 2 and day 5 give year + "-3-18 23:59". The month and day are not
        // zero-padded.
        String endCalendar = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) + 13) + " 23:59";
        TimeSelector timeSelector = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The chosen string goes to both the row text and the bean, so a later update
                // click sends it; the arrows are reset in the same step.
                textView.setText(time);
                tripBean.setTime(time);
                updateJianTou(false, viewHolder, 3);
            }
        }, startCalendar, endCalendar);
        timeSelector.setIsLoop(false);
        timeSelector.show();
    }

    /**
     * 打开上车地点选取
     *
     * @param view
     */
    private void openStartWindow(View view, final MyTripBean.ResultListBean tripBean, final ViewHolder viewHolder) {
        ListView listView = null;
        View contentView = null;
        // Same build-once rule as the end popup: content and list are created only while
        // mWindowStart is null, which holds after every dismiss.
        if (null == mWindowStart) {
            //实例化弹窗内容
            contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_trip_pop_up_window, null);
            //实例化弹窗内容的列表控件
            listView = (ListView) contentView.findViewById(R.id.pop_up_window_list_stack_room_title_view);
            //设置item点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //更新上车地点
                    tripBean.setOrigin(mListPlace.get(i).getDescription());
                    tripBean.setOriginId(mListPlace.get(i).getId());
                    //关闭下拉列表
                    closePopupWindow();
                    // Runs after closePopupWindow; the dismiss listener has already reset the
                    // arrows, and this line only refreshes the start text.
                    viewHolder.mTextPlaceStart.setText(tripBean.getOrigin());
                }
            });
        }
        //更新数据
        mListContent.clear();
        for (MyTripBean.DictListBean item : mListPlace) {
            mListContent.add(item.getDescription());
        }
        //如果适配器对象尚未实例化，则说明列表视图尚未填充过
        if (null == mAdapterStart) {
            //实例化适配器
            mAdapterStart = new TripWindowAdapter(mContext, mListContent);
            //填充适配器
            listView.setAdapter(mAdapterStart);
        }
        mWindowStart = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗内容是否可点击
        mWindowStart.setFocusable(true);
        //设置弹窗库外部点击事件
        mWindowStart.setOutsideTouchable(true);
        //设置弹窗背景
        mWindowStart.setBackgroundDrawable(new BitmapDrawable());
        // Clearing the window and adapter on dismiss forces the next open to rebuild them; the
        // arrows are reset the same way as for the end popup.
        mWindowStart.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //清空对象
                mAdapterStart = null;
                mWindowStart = null;
                //更新箭头图标为下拉状态
                updateJianTou(false, viewHolder, 1);
            }
        });
        if (null != mWindowStart) {
            mWindowStart.showAsDropDown(view);
        }
    }

    /**
     * 更新箭头图标
     *
     * @param pointUp 是否上拉
     * @param type  1为上车地点箭头，2为下车地点箭头，3为时间箭头
     */
    private void updateJianTou(boolean pointUp, ViewHolder viewHolder, int type) {
        // With pointUp true, only the arrow named by type flips, and an unknown type changes
        // nothing. With false, all three arrows reset whatever the type, so closing any picker
        // points every arrow in that row down.
        if (pointUp) {
            switch (type) {
                case 1:
                    viewHolder.mImageArrowStart.setBackgroundResource(R.mipmap.ic_retract);
                    break;
                case 2:
                    viewHolder.mImageArrowEnd.setBackgroundResource(R.mipmap.ic_retract);
                    break;
                case 3:
                    viewHolder.mImageArrowTime.setBackgroundResource(R.mipmap.ic_retract);
                    break;
            }
        } else {
            viewHolder.mImageArrowStart.setBackgroundResource(R.mipmap.ic_pull_down);
            viewHolder.mImageArrowEnd.setBackgroundResource(R.mipmap.ic_pull_down);
            viewHolder.mImageArrowTime.setBackgroundResource(R.mipmap.ic_pull_down);
        }
    }

    /**
     * 关闭弹窗
     */
    private void closePopupWindow() {
        // Dismisses whichever popups are currently showing. Each dismiss fires that popup's
        // listener, which nulls its field and resets the arrows.
        if (null != mWindowStart && mWindowStart.isShowing()) {
            mWindowStart.dismiss();
        }
        if (null != mWindowEnd && mWindowEnd.isShowing()) {
            mWindowEnd.dismiss();
        }
        if (null != mWindowTime && mWindowTime.isShowing()) {
            mWindowTime.dismiss();
        }
    }

    /**
     * 检查信息是否完整
     *
     * @param tripBean
     * @return  true为完整
     */
    private boolean checkIsCanUpdate(MyTripBean.ResultListBean tripBean) {
        // A trip counts as complete when both ids are zero or greater and the time contains a '-'.
        // Ids 0 and 3 pass, while an id of -1 fails. A time without any hyphen fails, and a null
        // time throws.
        if (tripBean.getOriginId() >= 0
                && tripBean.getDestinationId() >= 0
                && tripBean.getTime().contains("-")) {
            return true;
        }
        return false;
    }

    /**
     * Holds one row's views; the annotated fields are filled by
     * MyTripAdapter$ViewHolder$$ViewBinder when the constructor calls ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.text_place_start)
        TextView mTextPlaceStart;
        @BindView(R.id.image_arrow_start)
        ImageView mImageArrowStart;
        @BindView(R.id.text_place_end)
        TextView mTextPlaceEnd;
        @BindView(R.id.image_arrow_end)
        ImageView mImageArrowEnd;
        @BindView(R.id.text_time)
        TextView mTextTime;
        @BindView(R.id.image_arrow_time)
        ImageView mImageArrowTime;
        @BindView(R.id.image_btn_update)
        ImageView mImageBtnUpdate;
        @BindView(R.id.image_btn_del)
        ImageView mImageBtnDel;
        @BindView(R.id.layout_btn_start)
        LinearLayout mLayoutBtnStart;
        @BindView(R.id.layout_btn_end)
        LinearLayout mLayoutBtnEnd;
        @BindView(R.id.layout_btn_time)
        LinearLayout mLayoutBtnTime;
        @BindView(R.id.layout_btn_update)
        RelativeLayout mLayoutBtnUpdate;
        @BindView(R.id.layout_btn_del)
        RelativeLayout mLayoutBtnDel;
        @BindView(R.id.et_address)
        EditText mEdittextAddress;
        @BindView(R.id.ll_status_bar)
        LinearLayout mStatusBarLayout;
        @BindView(R.id.ll_opertae_bar)
        LinearLayout mOperateBarLayout;
        @BindView(R.id.tv_trip_status)
        TextView mTripStatus;
        private EditText mEditRemark;

        ViewHolder(View view) {
            // The Unbinder returned by bind is not kept, so the field bindings last as long as the
            // holder and its row.
            ButterKnife.bind(this, view);
        }

    }
    /**
     * Rewritten by initTimePicker on each call with the current time, then passed to the selector
     * as its start.
     */
    private String startCalendar;
}
