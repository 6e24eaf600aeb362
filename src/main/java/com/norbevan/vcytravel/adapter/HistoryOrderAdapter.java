/*
 * Shows an owner's history orders in a RecyclerView, one item_history_order row per
 * VehControlListBean. Rows stay empty until setData hands over a list. Each bind fills in the
 * order number, the amount due, the end mileage and a status label taken from the numeric status
 * code. It also loads the car photo with Glide from the single URL given at construction.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.OwnerHistoryOrderBean;

import java.util.List;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.ViewHolder> {
    private Context mContext;
    private List<OwnerHistoryOrderBean.VehControlListBean> mList;
    private String vehiclePhotosurl;
    /**
     * No list is set here, so the adapter reports zero items until setData is called.
     */
    public HistoryOrderAdapter( String vehiclePhotosurl,Context context) {
        this.vehiclePhotosurl = vehiclePhotosurl;
        mContext =context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_order, parent, false);
        ViewHolder holder = new ViewHolder(view, parent.getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OwnerHistoryOrderBean.VehControlListBean vehControlListBean = mList.get(position);
        String orderNo = vehControlListBean.getOrderNo();
        holder.tvCartype.setText(orderNo);
        // The amount gets a ¥ prefix, and the next line appends km to the end mileage.
        holder.tvCahrge.setText("¥" + vehControlListBean.getNeedPay());
        holder.tvDistance.setText(vehControlListBean.getEndMileage()+"km");
        // Every row loads the same vehiclePhotosurl, and the placeholder shows while it loads.
        Glide.with(mContext)
                .load(vehiclePhotosurl)
                .placeholder(R.mipmap.bg_default_210)
                .into(holder.ivCarImg);
        // Codes 0 and 2 to 7 each map to a label. Any other code, such as 1, sets nothing, so a
        // reused holder keeps the label it showed before.
        switch (vehControlListBean.getStatus()){
//            0：未支付，2：已预约，3：已欠费，4：查询违章，5：违章未处理，6：已结束，7：已取消
            case 0:
                holder.tvCarStatus.setText("未支付");
                break;
            case 2:
                holder.tvCarStatus.setText("已预约");
                break;
            case 3:
                holder.tvCarStatus.setText("已欠费");
                break;
            case 6:
                holder.tvCarStatus.setText("已完结");
                break;
            case 7:
                holder.tvCarStatus.setText("已取消");
                break;
            case 4:
                holder.tvCarStatus.setText("查询违章中");
                break;
            case 5:
                holder.tvCarStatus.setText("违章未处理");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so binding never reads a missing list.
        if (mList != null && mList.size()>0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public void setData(List<OwnerHistoryOrderBean.VehControlListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_car_img)
        ImageView ivCarImg;
        @BindView(R.id.tv_cartype)
        TextView tvCartype;
        @BindView(R.id.tv_car_status)
        TextView tvCarStatus;
        @BindView(R.id.tv_cahrge)
        TextView tvCahrge;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        /**
         * The context argument is not kept; ButterKnife fills the annotated fields from itemView.
         */
        public ViewHolder(View itemView,Context mContext) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
