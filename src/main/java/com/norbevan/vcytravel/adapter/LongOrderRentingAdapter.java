/*
 * Shows long-rental orders in a RecyclerView, one item_long_order_rent row per order, and opens a
 * follow-up screen when a row's button area is tapped. setData swaps in the list and redraws;
 * onCreateViewHolder inflates and binds a row; onBindViewHolder copies the order's picture, texts
 * and visibility into the holder and records the row's position there. Each ViewHolder installs
 * one click listener when created, which reads the order at the last recorded position from the
 * adapter's shared list and chooses a payment screen, a renewal detail screen or a long-order
 * detail screen. The flag given at construction is only passed on to the long-order detail screen.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.LongOrderDetailActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.RenewalOrderDetailActivity;
import com.norbevan.vcytravel.net.result.LongOrderListBean;

import java.util.List;

public class LongOrderRentingAdapter extends RecyclerView.Adapter<LongOrderRentingAdapter.ViewHolder> {

    LinearLayout mItemType1;
    private Context mContext;
    private List<LongOrderListBean.ResultListBean> mList;
    private boolean isLongRent = false;
    /**
     * Not read while binding rows; forwarded unchanged as the "flag" extra when
     * LongOrderDetailActivity opens.
     */
    private int flag;


    public LongOrderRentingAdapter(int flag, Context context) {
        this.flag = flag;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_long_order_rent, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click listener is made once per holder, so it relies on this stored position to know
        // which order the row shows now; when a holder is recycled for another row, this call
        // overwrites it.
        holder.setPosition(position);
        holder.mOrderListLogo.setImageURI(mList.get(position).getVehPic());
        // An empty start time hides the view with GONE so the row collapses instead of leaving a
        // blank gap; the text is set either way.
        if (!TextUtils.isEmpty(mList.get(position).getStartTimeStr())) {
            holder.mOrderListTime.setVisibility(View.VISIBLE);
        } else {
            holder.mOrderListTime.setVisibility(View.GONE);
        }
        holder.mOrderListTime.setText(mList.get(position).getStartTimeStr());

        if (!TextUtils.isEmpty(mList.get(position).getContinuedStr())) {
            holder.mTextOrderType.setVisibility(View.VISIBLE);
        } else {
            holder.mTextOrderType.setVisibility(View.GONE);
        }
        // Only a non-empty continued string goes through Html.fromHtml, so its markup styles the
        // label; otherwise the view gets an empty string.
        holder.mTextOrderType.setText(TextUtils.isEmpty(mList.get(position).getContinuedStr()) ? "" : Html.fromHtml(mList.get(position).getContinuedStr()));

        holder.mOrderListType.setText(mList.get(position).getVehicleBrand());
        holder.mOrderListOrderno.setText(mList.get(position).getOrderNoStr());
        // The status text is always rendered through Html.fromHtml, so markup in it styles the
        // label.
        holder.mOrderListStatus.setText(Html.fromHtml(mList.get(position).getStatusStr()));
        // The plate number is shown only when present; otherwise the view is hidden and its old
        // text is left in place unseen.
        if (!TextUtils.isEmpty(mList.get(position).getVehNo())) {
            holder.mTextCarNum.setVisibility(View.VISIBLE);
            holder.mTextCarNum.setText(mList.get(position).getVehNo());
        } else {
            holder.mTextCarNum.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the RecyclerView asks for nothing
        // before setData has run.
        if (mList == null || mList.size() <= 0) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Keeps the caller's list itself and redraws every row; later changes to that list appear only
     * after another notify call.
     */
    public void setData(List<LongOrderListBean.ResultListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_list_logo)
        SimpleDraweeView mOrderListLogo;
        @BindView(R.id.order_list_type)
        TextView mOrderListType;
        @BindView(R.id.order_list_orderno)
        TextView mOrderListOrderno;
        @BindView(R.id.text_car_num)
        TextView mTextCarNum;
        @BindView(R.id.order_list_status)
        TextView mOrderListStatus;
        @BindView(R.id.tv_envlate)
        TextView mTvEnvlate;
        @BindView(R.id.itemtype1_btn)
        LinearLayout mItemtype1Btn;
        @BindView(R.id.line_change_guide)
        TextView mLineChangeGuide;
        @BindView(R.id.order_list_time)
        TextView mOrderListTime;
        @BindView(R.id.order_long_type)
        TextView mTextOrderType;

        private int position;
        private Context context;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            // Binding must come first, because mItemtype1Btn stays null until ButterKnife fills it
            // and the listener below is set on it.
            ButterKnife.bind(this, view);
            mItemtype1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status 3 or 8 opens NewRechargePayActivity with castType "3", use_type "B"
                    // and the order number; this check runs first, so such orders never reach a
                    // detail screen whatever their continued value.
                    if (mList.get(position).getStatus() == 3 || mList.get(position).getStatus() == 8) {
                        Intent intent2pay = new Intent(context, NewRechargePayActivity.class);
                        intent2pay.putExtra("castType", "3");
                        intent2pay.putExtra("use_type", "B");
                        intent2pay.putExtra("orderNo", mList.get(position).getOrderNo());
                        context.startActivity(intent2pay);
                    } else {
                        // Otherwise a continued value of "D" opens RenewalOrderDetailActivity with
                        // just the order number; any other value, null included, falls to
                        // LongOrderDetailActivity, and calling equals on the literal keeps a null
                        // value from throwing.
                        if ("D".equals(mList.get(position).getContinued())) {
                            Intent intent2longdetailAct = new Intent(context, RenewalOrderDetailActivity.class);
                            intent2longdetailAct.putExtra("orderNo", mList.get(position).getOrderNo());
                            context.startActivity(intent2longdetailAct);
                        } else {
                            Intent intent2longdetailAct = new Intent(context, LongOrderDetailActivity.class);
                            // The long-order detail screen gets the adapter flag, the status, the
                            // order number, the continued value as "longType" and the plate
                            // number.
                            intent2longdetailAct.putExtra("flag", flag);
                            intent2longdetailAct.putExtra("status",mList.get(position).getStatus());
                            intent2longdetailAct.putExtra("orderNo", mList.get(position).getOrderNo());
                            intent2longdetailAct.putExtra("longType", mList.get(position).getContinued());
                            intent2longdetailAct.putExtra("vehNo", mList.get(position).getVehNo());
                            context.startActivity(intent2longdetailAct);
                        }
                    }
                }
            });
        }

        /**
         * Called on every bind, so the value always tracks the row this holder currently displays.
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }

}
