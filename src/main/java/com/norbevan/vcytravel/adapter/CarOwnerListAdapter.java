/*
 * Shows the owner's vehicles as list rows and turns button taps into confirmed control requests.
 * getView fills a row from one DataBean and sets the status color, detail-area visibility and
 * active or grey button backgrounds from the numeric status. It then reattaches four click
 * listeners tied to that bean. A tap that passes its status check stores an action code 0 to 3 on
 * the bean and opens a confirm dialog, whose OK button posts a MessageEvent keyed
 * "event_bus_control_my_car" with the bean on the default EventBus.
 */
package com.norbevan.vcytravel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.CarOwnerListBean;
import com.norbevan.vcytravel.net.result.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarOwnerListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Read directly by getCount and getView, so changes the caller makes to this list show up
     * after notifyDataSetChanged.
     */
    private List<CarOwnerListBean.DataBean> mOwnerCarList;

    public CarOwnerListAdapter(Context context, List<CarOwnerListBean.DataBean> data) {
        mContext = context;
        mOwnerCarList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mOwnerCarList.size();
    }

    @Override
    public Object getItem(int i) {
        return mOwnerCarList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final CarOwnerListBean.DataBean dataBean = mOwnerCarList.get(position);

        // A new row inflates the layout and keeps its ViewHolder as the view's tag, while a
        // recycled convertView reuses that tag. Every field below must therefore be rewritten, or
        // the previous row's values would remain.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_owner_car, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_car_num.setText(dataBean.getVehNo());
        holder.tv_car_num_head.setText(dataBean.getVehNo());
        holder.tv_car_state.setText(dataBean.getVehStatusStr());
        holder.tv_state.setText(dataBean.getVehStatusStr());
        holder.tv_mileage.setText(dataBean.getMileage());
        holder.tv_online_time.setText(dataBean.getOnlineTime());
        holder.tv_refuse_reason.setText(dataBean.getRefuseReason());
        // The failure-reason row appears only for status 1; other statuses hide it again, which
        // matters when a recycled row last showed status 1.
        holder.ll_failure_reason.setVisibility(dataBean.getVehStatus() == 1 ? View.VISIBLE : View.GONE);

        // 按车辆状态设置状态颜色、详情区域和按钮可用样式
        switch (dataBean.getVehStatus()) {
            case 0:
                holder.tv_car_state.setTextColor(mContext.getResources().getColor(R.color.master_color));
                holder.mLayoutLookInfo.setVisibility(View.GONE);
                // Statuses 0, 1 and 2 hide the detail area and give all four buttons grey
                // backgrounds; status 4 below differs only in showing the detail area.
                updateBtnUI(holder, false, false, false, false);

                break;
            case 1:
                holder.tv_car_state.setTextColor(mContext.getResources().getColor(R.color.assist_color));
                holder.mLayoutLookInfo.setVisibility(View.GONE);
                updateBtnUI(holder, false, false, false, false);

                break;
            case 2:
                holder.tv_car_state.setTextColor(mContext.getResources().getColor(R.color.other_text));
                holder.mLayoutLookInfo.setVisibility(View.GONE);
                updateBtnUI(holder, false, false, false, false);

                break;
            case 3:
                holder.tv_car_state.setTextColor(mContext.getResources().getColor(R.color.notify_color));
                holder.mLayoutLookInfo.setVisibility(View.VISIBLE);
                // Status 3 is the one case that gives the offline button its active background,
                // matching the offline listener's status check below.
                updateBtnUI(holder, false, true, false, false);

                break;
            case 4:
                holder.tv_car_state.setTextColor(mContext.getResources().getColor(R.color.other_text));
                holder.mLayoutLookInfo.setVisibility(View.VISIBLE);
                updateBtnUI(holder, false, false, false, false);

                break;
            case 5:
                holder.tv_car_state.setTextColor(mContext.getResources().getColor(R.color.other_red_color));
                holder.mLayoutLookInfo.setVisibility(View.VISIBLE);

                //车主离线状态，可以点击上线、开门、关门按钮
                if (dataBean.getVehMemo().equals("OwnerOffline")) {
                    updateBtnUI(holder, true, false, true, true);
                } else {
                    // With status 5 and any other vehMemo, all four buttons stay grey.
                    updateBtnUI(holder, false, false, false, false);
                }

                break;
        }

        //上线按钮 监听
        holder.mTextBtnOnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on each getView so that a recycled row acts on its
                // current bean. Buttons only get grey backgrounds and are not disabled, so each
                // listener repeats the test behind its active background. A tap on a grey button
                // therefore does nothing.
                if (dataBean.getVehStatus() == 5 && "OwnerOffline".equals(dataBean.getVehMemo())) {
                    // Code 0 marks the online request. It is written onto the bean before the
                    // dialog opens and stays there even if the dialog is cancelled.
                    dataBean.setClickPosition(0);
                    openPopWindow(dataBean, "是否上线该车辆");
                }
            }
        });

        //下线按钮 监听
        holder.mTextBtnOffLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getVehStatus() == 3) {
                    // Code 1 marks the offline request; status 3 is its only accepted state.
                    dataBean.setClickPosition(1);
                    openPopWindow(dataBean, "是否下线该车辆");
                }
            }
        });

        //开门按钮 监听
        holder.mTextBtnOpenDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getVehStatus() == 5 && "OwnerOffline".equals(dataBean.getVehMemo())) {
                    // Codes 2 and 3 mark the open-door and close-door requests and share the
                    // online button's condition.
                    dataBean.setClickPosition(2);
                    openPopWindow(dataBean, "确认开门");
                }
            }
        });

        //关门按钮 监听
        holder.mTextBtnCloseDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getVehStatus() == 5 && "OwnerOffline".equals(dataBean.getVehMemo())) {
                    dataBean.setClickPosition(3);
                    openPopWindow(dataBean, "确认关门");
                }
            }
        });

        return convertView;
    }

    /**
     * Maps each flag to an active or grey background, in the order online, offline, open door,
     * close door. It changes appearance only; whether a tap acts is decided by the listeners.
     */
    private void updateBtnUI(ViewHolder holder,
                             boolean onLinel,
                             boolean offLine,
                             boolean openDoor,
                             boolean closeDoor) {
        holder.mTextBtnOnLine.setBackgroundResource(onLinel ? R.mipmap.but_car_line : R.mipmap.but_car_line_gray);
        holder.mTextBtnOffLine.setBackgroundResource(offLine ? R.mipmap.but_downline : R.mipmap.but_downline_gray);
        holder.mTextBtnOpenDoor.setBackgroundResource(openDoor ? R.mipmap.but_open_the_door : R.mipmap.but_open_the_door_gray);
        holder.mTextBtnCloseDoor.setBackgroundResource(closeDoor ? R.mipmap.but_close_the_door : R.mipmap.but_close_the_door_gray);
    }

    @SuppressWarnings("ResourceType")
    private void openPopWindow(final CarOwnerListBean.DataBean dataBean, String title) {
        RelativeLayout dialog = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window content is replaced. The content the dialog
        // installs when first shown therefore cannot overwrite the inflated layout.
        alertDialog.show();
        alertDialog.getWindow().setContentView(dialog);

        // Views are looked up in the inflated layout, since that layout is what the dialog window
        // now holds.
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        Button btn_cancle = (Button) dialog.findViewById(R.id.dialog_cancel);
        Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
        ImageView iv_title = (ImageView) dialog.findViewById(R.id.iv_dialog_title);
        iv_title.setImageResource(R.mipmap.ic_laugh_d);
        tv_title.setText(title);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Dismisses first, then publishes. The event carries the same bean object, so its
                // clickPosition tells the receiver which of the four actions was confirmed.
                EventBus.getDefault().post(new MessageEvent("event_bus_control_my_car", dataBean));
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no event is posted.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Fields are package-private so the binder class in this package can assign them;
     * ButterKnife.bind in the constructor fills all of them from the row view.
     */
    static class ViewHolder {

        @BindView(R.id.ll_plate_number_state)
        LinearLayout ll_plate_number_state;
        @BindView(R.id.ll_plate_number)
        LinearLayout ll_plate_number;
        @BindView(R.id.tv_mileage)
        TextView tv_mileage;
        @BindView(R.id.tv_online_time)
        TextView tv_online_time;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.ll_big_layout)
        LinearLayout ll_big_layout;

        @BindView(R.id.ll_failure_reason)
        LinearLayout ll_failure_reason;

        @BindView(R.id.tv_refuse_reason)
        TextView tv_refuse_reason; //不通过的原因

        @BindView(R.id.tv_car_num)
        TextView tv_car_num;
        @BindView(R.id.tv_car_state)
        TextView tv_car_state;
        @BindView(R.id.tv_car_num_head)
        TextView tv_car_num_head;

        @BindView(R.id.layout_look_info)
        LinearLayout mLayoutLookInfo;
        @BindView(R.id.text_btn_online)
        TextView mTextBtnOnLine; //上线按钮
        @BindView(R.id.text_btn_offline)
        TextView mTextBtnOffLine; //下线按钮
        @BindView(R.id.text_btn_open_door)
        TextView mTextBtnOpenDoor; //开门按钮
        @BindView(R.id._text_btn_close_door)
        TextView mTextBtnCloseDoor; //关门按钮

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
