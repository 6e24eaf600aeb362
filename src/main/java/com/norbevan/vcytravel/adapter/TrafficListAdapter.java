/*
 * Shows traffic violations in a RecyclerView, one card per TrafficBean with plate, payment status,
 * vehicle type, violation number, time, points and fine. setData swaps in a new list and refreshes
 * the view; until it is called the list is null and getItemCount reports 0. Each holder remembers
 * the position it was last bound to. Tapping a card opens TrafficViolationDetailsActivity with
 * that entry passed as a Parcelable under the key trafficList.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.TrafficViolationDetailsActivity;
import com.norbevan.vcytravel.net.result.TrafficBean;

import java.util.List;

public class TrafficListAdapter extends RecyclerView.Adapter<TrafficListAdapter.ViewHolder> {
    /**
     * Stays null until setData runs. onBindViewHolder reads it without a null check, which holds
     * because getItemCount returns 0 while it is null.
     */
    private List<TrafficBean> mList;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the view, as RecyclerView expects.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_list, parent, false);
        return new ViewHolder(inflate, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's position is refreshed on each bind, so a recycled holder's click opens the
        // entry it now shows.
        holder.setPosition(position);
        holder.trafficCarNo.setText(mList.get(position).getVehNo());//车牌号
        switch (mList.get(position).getStatus()) {//状态
            case "N":
                holder.trafficCarStatu.setText(R.string.str_no_pay);
                holder.trafficCarStatu.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                break;
            case "Y":
                holder.trafficCarStatu.setText(R.string.str_pay_ok);
                holder.trafficCarStatu.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                break;
            case "I":
                holder.trafficCarStatu.setText(R.string.str_insearch);
                holder.trafficCarStatu.setTextColor(holder.context.getResources().getColor(R.color.status_blue));
                break;
            default:
                break;
        }
        // Joins brand and subtype with no space, then a space, then type name and type, so the
        // values A, B, C, D give "AB CD".
        holder.trafficCarType.setText(mList.get(position).getVehicleBrand() + mList.get(position).getVehicleSubType() +
                " " + mList.get(position).getVehicleTypeName() + mList.get(position).getVehicleType());//车辆型号
        holder.trafficOrderNo.setText(mList.get(position).getOrderNo());//违章单号
        holder.trafficOrderTime.setText(mList.get(position).getDate());//违章时间
        // Points get a leading minus, so a point value of 3 shows as -3. The fine is prefixed with
        // the money string resource.
        holder.trafficOrderScore.setText("-" + mList.get(position).getPoint());//扣分
        holder.trafficOrderFine.setText(holder.context.getResources().getString(R.string.money) + mList.get(position).getPayment());//罚款
    }

    @Override
    public int getItemCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<TrafficBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.traffic_car_no)
        TextView trafficCarNo;
        @BindView(R.id.traffic_car_statu)
        TextView trafficCarStatu;
        @BindView(R.id.traffic_car_type)
        TextView trafficCarType;
        @BindView(R.id.traffic_order_no)
        TextView trafficOrderNo;
        @BindView(R.id.traffic_order_time)
        TextView trafficOrderTime;
        @BindView(R.id.traffic_order_score)
        TextView trafficOrderScore;
        @BindView(R.id.traffic_order_fine)
        TextView trafficOrderFine;
        @BindView(R.id.traffic_item)
        LinearLayout trafficItem;
        private int position;
        private Context context;

        public void setPosition(int position) {
            this.position = position;
        }

        public ViewHolder(final View itemView, final Context mContext) {
            super(itemView);
            context = mContext;
            ButterKnife.bind(this, itemView);
            trafficItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TrafficViolationDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast needs the entry at the stored position to implement Parcelable at
                    // run time; otherwise a ClassCastException is thrown.
                    bundle.putParcelable("trafficList", (Parcelable) mList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
