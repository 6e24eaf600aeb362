/*
 * Lists vehicle orders in a BaseAdapter, one row per entry of the list passed to the constructor.
 * If getView is offered a recycled row, it takes that row's ViewHolder from the view tag;
 * otherwise it inflates a new row and binds a fresh ViewHolder to it. It then writes the order's
 * start time, end time, distance and cost into the four text fields.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.VehicleOrderBean;

import java.util.List;

public class VehicleOrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so later changes to this list appear only after the caller notifies the
     * adapter.
     */
    private List<VehicleOrderBean.DataBean> mOrderList;

    public VehicleOrderAdapter(Context context, List<VehicleOrderBean.DataBean> orderList) {
        this.mContext = context;
        this.mOrderList = orderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return mOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder mViewHolder;
        VehicleOrderBean.DataBean mDataBean = mOrderList.get(position);
        // A new row stores its holder as the tag, so later calls that pass this row as convertView
        // skip the ButterKnife lookups.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.adapter_vehorder_list, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.tv_veh_order_start_time.setText(mDataBean.getStartTimeStr());
        mViewHolder.tv_veh_order_end_time.setText(mDataBean.getEndTimeStr());
        mViewHolder.tv_veh_order_mileage.setText(mDataBean.getDrivenDistance());
        mViewHolder.tv_veh_order_money.setText(mDataBean.getOrderCost());
        return view;
    }

    static class ViewHolder {
        TextView tv_veh_order_start_time;
        TextView tv_veh_order_end_time;
        TextView tv_veh_order_mileage;
        TextView tv_veh_order_money;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
