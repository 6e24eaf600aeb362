package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
 * Outer list of fee categories. Each row holds its own nested list of time-period prices.
 */
public class ChargeRuleAdapter extends RecyclerView.Adapter<ChargeRuleAdapter.ViewHolder> {
    private List<ChargeFeeBean> mDataList;
    private final Context mContext;

    public ChargeRuleAdapter(Context context) {

        this.mContext = context;
    }

    @Override
    public ChargeRuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.item_charge_rule, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChargeRuleAdapter.ViewHolder holder, int position) {
        // A null list is never reached here, because getItemCount returns 0 when setDataList has
        // not been called.
        ChargeFeeBean feeBean = mDataList.get(position);
        // Set item views based on your views and data model
        holder.mTvFeeType.setText(feeBean.getFeeName());
        holder.mTvFeeType1.setText(feeBean.getFeeName());
        // A null or empty fee list shows the "no information yet" hint ("暂无信息") and hides the
        // second name label. Otherwise the hint reads "time period" ("时间段").
        if( feeBean.getFeeList()!=null && feeBean.getFeeList().size()>0){
            holder.mAdapter.setDataList(feeBean.getFeeList());
            holder.mTvHint.setText("时间段");
            holder.mTvFeeType1.setVisibility(View.VISIBLE);
            holder.mFeeList.setVisibility(View.VISIBLE);
        }else {
            holder.mTvHint.setText("暂无信息");
            holder.mTvFeeType1.setVisibility(View.GONE);
            holder.mFeeList.setVisibility(View.GONE);
        }


    }

    /**
     * Keeps the caller's list reference as it is and redraws every row. Passing null shows no
     * rows.
     */
    public void setDataList(List<ChargeFeeBean> list) {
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
        @BindView(R.id.tv_fee_type)
        TextView mTvFeeType;
        @BindView(R.id.tv_fee_type1)
        TextView mTvFeeType1;
        @BindView(R.id.tv_hint)
        TextView mTvHint;
        @BindView(R.id.fee_list)
        RecyclerView mFeeList;

        private ChargeRuleFeeAdapter mAdapter;  // 充电服务费详情adapter
        private Context context;


        /**
         * Each row sets up its vertical inner list and adapter once. Binding a row only swaps the
         * inner data.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Your holder should contain and initialize a member variable
            // for any view that will be set as you render a row
            ButterKnife.bind(this, itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mFeeList.setLayoutManager(layoutManager);
            mAdapter = new ChargeRuleFeeAdapter(context);
            mFeeList.setAdapter(mAdapter);
        }
    }

}
