package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.RoutePoiActivity;
import com.norbevan.vcytravel.net.result.DiscountHistoryBean;
import com.norbevan.vcytravel.net.result.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscountHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DiscountHistoryBean.DataBean> mListDisCount;
    /**
     * Only the value 1 turns on the per-status button states. Any other value shows the status
     * text on a gray button.
     */
    private int mIsShowRobbing;

    public DiscountHistoryAdapter(Context context, List<DiscountHistoryBean.DataBean> list, int IsShowRobbing) {
        mContext = context;
        mListDisCount = list;
        mIsShowRobbing = IsShowRobbing;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list is read directly without a null check, so the constructor must receive a
        // non-null list.
        return mListDisCount.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDisCount.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final DiscountHistoryBean.DataBean dataBean = mListDisCount.get(position);
        if (convertView == null) {
            // With a null root, the row's root layout params from XML are not applied, and the
            // ListView supplies its own.
            convertView = mLayoutInflater.inflate(R.layout.item_discount_car, null);
            viewHolder = new ViewHolder(convertView);
            // The tag carries the holder, so a recycled convertView skips the id lookups in the
            // else branch.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each case sets the button's text, background and visibility itself, because a recycled
        // row still carries the previous row's state. Status 0 shows the action on blue with
        // navigation hidden. Status 1 shows cancel on blue with navigation visible. Status 2 shows
        // a gray action button. Status 3 shows the bean's status text on gray. Any other status
        // leaves the recycled buttons as they were.
        if (mIsShowRobbing == 1) {
            switch (dataBean.getStatus()) {
                case 0:
                    viewHolder.mTextBtnRobbing.setVisibility(View.VISIBLE);
                    viewHolder.mTextBtnRobbing.setText(R.string.robbing);
                    viewHolder.mTextBtnRobbing.setBackgroundResource(R.mipmap.but_robbing_blue);
                    viewHolder.mlayoutBtnNavigation.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.mTextBtnRobbing.setVisibility(View.VISIBLE);
                    viewHolder.mlayoutBtnNavigation.setVisibility(View.VISIBLE);
                    viewHolder.mTextBtnRobbing.setText(R.string.cancel);
                    viewHolder.mTextBtnRobbing.setBackgroundResource(R.mipmap.but_robbing_blue);
                    break;
                case 2:
                    viewHolder.mlayoutBtnNavigation.setVisibility(View.GONE);
                    viewHolder.mTextBtnRobbing.setVisibility(View.VISIBLE);
                    viewHolder.mTextBtnRobbing.setText(R.string.robbing);
                    viewHolder.mTextBtnRobbing.setBackgroundResource(R.mipmap.but_robbing_gray);
                    break;
                case 3:
                    viewHolder.mlayoutBtnNavigation.setVisibility(View.GONE);
                    viewHolder.mTextBtnRobbing.setVisibility(View.VISIBLE);
                    viewHolder.mTextBtnRobbing.setText(dataBean.getStatusStr());
                    viewHolder.mTextBtnRobbing.setBackgroundResource(R.mipmap.but_robbing_gray);
                    break;
            }
        } else {
            // With the flag off, every row gets the same treatment: the status text on a gray
            // button, with navigation hidden.
            viewHolder.mTextBtnRobbing.setVisibility(View.VISIBLE);
            viewHolder.mlayoutBtnNavigation.setVisibility(View.GONE);
            viewHolder.mTextBtnRobbing.setText(dataBean.getStatusStr());
            viewHolder.mTextBtnRobbing.setBackgroundResource(R.mipmap.but_robbing_gray);
        }
        viewHolder.mTextPlaceStart.setText(dataBean.getOriginName());
        viewHolder.mTextPlaceEnd.setText(dataBean.getDestinationName());
        viewHolder.mTextTime.setText(dataBean.getTime());
        viewHolder.mTextPublish.setText(dataBean.getCreateTime());
        viewHolder.mTextDiscount.setText(dataBean.getDiscountStr());
        // Listeners are replaced on every bind, so each one captures the current row's position
        // and bean rather than a recycled row's.
        viewHolder.mTextBtnRobbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string tag identifies the event for subscribers. The payload is the bean at
                // the captured position, read from the list when the click happens.
                EventBus.getDefault().post(new MessageEvent("event_bus_robbing", mListDisCount.get(position)));
            }
        });
        viewHolder.mlayoutBtnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, RoutePoiActivity.class);
                Bundle bundle = new Bundle();
                // The end coordinates travel as strings under endLat and endLng, and routeType is
                // fixed at 2 for this screen.
                bundle.putString("endLat", dataBean.getLat());
                bundle.putString("endLng", dataBean.getLng());
                bundle.putInt("routeType", 2);
                intent.putExtras(bundle);
                mContext.startActivity(intent, bundle);
            }
        });
        // This must come after setOnClickListener, which makes the button clickable again on every
        // bind. Because of that order, only status 2 and 3 rows end up unclickable, and a recycled
        // row regains clicks for other statuses.
        if (dataBean.getStatus() == 2 || dataBean.getStatus() == 3) {
            viewHolder.mTextBtnRobbing.setClickable(false);
        }
        return convertView;
    }

    /**
     * Holds a row's views between getView calls. The fields stay package-visible so the generated
     * ViewBinder can assign them.
     */
    static class ViewHolder {
        TextView mTextPlaceStart;
        TextView mTextPlaceEnd;
        TextView mTextTime;
        TextView mTextDiscount;
        TextView mTextPublish;
        Button mTextBtnRobbing;
        Button mlayoutBtnNavigation;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
