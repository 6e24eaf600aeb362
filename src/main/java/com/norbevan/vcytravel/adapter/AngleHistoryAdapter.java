/*
 * Lists angel service orders in a RecyclerView, one item_angle_history row each, with avatar,
 * service type, creation time, user name and a status label colored by the numeric status. A tap
 * on a row opens one of two screens, depending on that status. Codes 2 and 3 open the history
 * details screen, keyed by ServiceOrderNo. Any other code first posts a
 * wishservice_history_refresh event on the default EventBus, then opens the task screen keyed by
 * angleServiceOrderNo. Both starts cast mContext to BaseActivity.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AngelHistoryDetailsActivity;
import com.norbevan.vcytravel.activity.WishAngelTaskActivity;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.result.AngleHistoryBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：天使任务历史
 */

public class AngleHistoryAdapter extends RecyclerView.Adapter<AngleHistoryAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<AngleHistoryBean.WishAngleServiceOrderListBean> mListHistory;
    private LayoutInflater mLayoutInflater;

    /**
     * mContext serves Glide loads, status colors and activity starts, and the click handler casts
     * it to BaseActivity, so it has to be such an activity.
     */
    public AngleHistoryAdapter(Context context, List<AngleHistoryBean.WishAngleServiceOrderListBean> listHistiry) {
        mContext=context;
        mListHistory = listHistiry;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_angle_history, parent, false);
        // Uses the two-argument constructor, the only one that calls ButterKnife.bind; the
        // one-argument constructor leaves every view field null.
        AngleHistoryAdapter.ViewHolder viewHolder = new ViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AngleHistoryAdapter.ViewHolder viewHolder, final int position) {
        // The entry read here fills the row; the click handler reads the list again by position
        // when tapped.
        final AngleHistoryBean.WishAngleServiceOrderListBean wishAngleServiceOrderListBean = mListHistory.get(position);
        //头像
        Glide.with(mContext).load(wishAngleServiceOrderListBean.getImgUrl()).into(viewHolder.itemHead);
        viewHolder.itemServiceType.setText(wishAngleServiceOrderListBean.getWishServiceType());

        viewHolder.itemTime.setText(wishAngleServiceOrderListBean.getCreateTime());

        viewHolder.itemName.setText(wishAngleServiceOrderListBean.getUserName());

        viewHolder.itemStatus.setText(wishAngleServiceOrderListBean.getStatusString());

        // The color follows the numeric getStatus code, not the getStatusString text set just
        // above.
        CommonUtils.setTextHighColor(mContext, viewHolder.itemStatus, wishAngleServiceOrderListBean.getStatus());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at the position captured at bind time, so if setData swapped the
                // list meanwhile, the tap acts on the new list's entry at that index.
                AngleHistoryBean.WishAngleServiceOrderListBean wishAngleServiceOrderBean = mListHistory.get(position);
                Bundle mBundle = new Bundle();
                // Example: status 3 takes this branch and sends the order number under key
                // ServiceOrderNo. Status 0 or 1 falls to the else branch and uses key
                // angleServiceOrderNo.
                if (wishAngleServiceOrderBean.getStatus() == 2 || wishAngleServiceOrderBean.getStatus() == 3) {
                    //订单已完标
                    mBundle.putString("ServiceOrderNo", wishAngleServiceOrderBean.getServiceOrderNo());
                  ((BaseActivity) mContext).startActivity(AngelHistoryDetailsActivity.class, mBundle);
                } else {
                    //订单未完成标
                    mBundle.putString("angleServiceOrderNo", wishAngleServiceOrderBean.getServiceOrderNo());
                    // The event is posted before the task screen starts and carries the order
                    // number alongside the wishservice_history_refresh tag.
                    EventBus.getDefault().post(new MessageEvent("wishservice_history_refresh",wishAngleServiceOrderBean.getServiceOrderNo()));
                    ((BaseActivity) mContext).startActivity(WishAngelTaskActivity.class, mBundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListHistory.size();
    }

    /**
     * 设置数据
     *
     * @param listHistory
     */
    public void setData(List<AngleHistoryBean.WishAngleServiceOrderListBean> listHistory) {
        mListHistory = listHistory;
        // Every row is redrawn from the new list, which must not be null because getItemCount
        // calls size on it.
        notifyDataSetChanged();
    }

    /**
     * RecyclerView 不再和 ListView 一样自带ItemItemClick监听，这里自定义一个
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //上下文
        private Context mContext;
        ImageView itemHead;
        TextView itemServiceType;

        TextView itemTime;

        TextView itemName;

        TextView itemStatus;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            ButterKnife.bind(this, itemView);

        }
    }

}
