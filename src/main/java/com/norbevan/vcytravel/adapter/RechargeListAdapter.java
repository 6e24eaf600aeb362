/*
 * Shows payment and recharge records in a RecyclerView, each with a title, a pay time and a
 * signed, coloured amount. setData supplies the list together with a flag. When the flag is 2,
 * rows also show an invoice status label and an arrow, and tapping a row opens
 * AskForInvoiceActivity with that record's pay order number and invoice status. The holder keeps
 * its bound position so its click listener can look the record up in the adapter's list.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AskForInvoiceActivity;
import com.norbevan.vcytravel.net.result.PayBean;

import java.util.List;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.ViewHolder> {

    private List<PayBean> mList;
    /**
     * This mode switch is read at holder creation, at bind time and at click time. A value of 2
     * enables the invoice label, the arrow and the click action.
     */
    private int flag;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_list, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored so that the row click in the holder can find the matching record.
        holder.setPosition(position);
        // With flag 2, status 1 shows str_apply, status 2 shows str_deawith, and any other status
        // hides the label. With any other flag, the label's visibility is left as it already is.
        if (flag == 2) {
            if (mList.get(position).getInvoiceStatus() == 1) {
                holder.typeInvoice.setText(R.string.str_apply);
                holder.typeInvoice.setVisibility(View.VISIBLE);
            } else if (mList.get(position).getInvoiceStatus() == 2) {
                holder.typeInvoice.setText(R.string.str_deawith);
                holder.typeInvoice.setVisibility(View.VISIBLE);
            } else {
                holder.typeInvoice.setVisibility(View.GONE);

            }
        }
        holder.tvRechargeType.setText(mList.get(position).getTitle());
        holder.tvRechargeTime.setText(mList.get(position).getPayTime());

        // An amount of "p" marks an incoming sum, so a totalFee of 50 shows "+50" in master_color.
        // Any other value, null included, shows "-50" in text_gray.
        if ("p".equals(mList.get(position).getAmount())) {

            holder.tvRechargeCount.setText("+" + mList.get(position).getTotalFee());
            holder.tvRechargeCount.setTextColor(holder.context.getResources().getColor(R.color.master_color));
        } else {
            holder.tvRechargeCount.setText("-" + mList.get(position).getTotalFee());
            holder.tvRechargeCount.setTextColor(holder.context.getResources().getColor(R.color.text_gray));
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so nothing is bound before setData provides a
        // list.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @SuppressWarnings("all")
    public void setData(List<PayBean> list, int flag) {
        mList = list;
        this.flag = flag;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvRechargeType;
        TextView tvRechargeTime;
        TextView tvRechargeCount;
        RelativeLayout rlItem;
        ImageView forward8;
        TextView typeInvoice;
        private int position;
        private Context context;

        public void setPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
            // The arrow's visibility uses flag as it is when the holder is created.
            // onBindViewHolder does not update it, so a holder created before setData changes the
            // flag keeps its earlier arrow state.
            if (flag == 2) {
                forward8.setVisibility(View.VISIBLE);
            } else {
                forward8.setVisibility(View.GONE);

            }
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing unless flag is 2 at the moment of the click.
                    if (flag == 2) {
                        Intent intent = new Intent(context, AskForInvoiceActivity.class);
                        // position here is the value last stored by setPosition in
                        // onBindViewHolder.
                        intent.putExtra("orderNo", mList.get(position).getPayOrderNo());
                        intent.putExtra("invoiceStatus", mList.get(position).getInvoiceStatus());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
