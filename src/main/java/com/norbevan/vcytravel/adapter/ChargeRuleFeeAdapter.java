package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.ChargeFeeBean;

import java.util.List;

/**
 * Inner adapter for one fee category, with one row per time period and its price.
 */
public class ChargeRuleFeeAdapter extends RecyclerView.Adapter<ChargeRuleFeeAdapter.ViewHolder> {
    private List<ChargeFeeBean.FeeListBean> mDataList;
    private final Context mContext;

    public ChargeRuleFeeAdapter(Context context) {

        this.mContext = context;
    }

    @Override
    public ChargeRuleFeeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.item_charge_rule_fee, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChargeRuleFeeAdapter.ViewHolder holder, int position) {
        // Only reached with a non-null, non-empty list, since getItemCount returns 0 otherwise.
        ChargeFeeBean.FeeListBean timeBean = mDataList.get(position);
        // Set item views based on your views and data model
        holder.mTvTimePeriod.setText(timeBean.getOpenTime());
        holder.mTvFee.setText(timeBean.getPrice());
    }

    /**
     * Stores the caller's list reference without copying and redraws all rows. Null shows no rows.
     */
    public void setDataList(List<ChargeFeeBean.FeeListBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_period)
        TextView mTvTimePeriod;
        @BindView(R.id.tv_fee)
        TextView mTvFee;

        private Context context;

        /**
         * The two views are looked up once per holder here and reused each time the row is
         * rebound.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Your holder should contain and initialize a member variable
            // for any view that will be set as you render a row
            ButterKnife.bind(this, itemView);
        }
    }

}
