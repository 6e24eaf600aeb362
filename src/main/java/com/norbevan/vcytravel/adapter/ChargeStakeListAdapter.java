/*
 * Lists charging stakes, one row per ChargeStakeBean, showing the stake code, the charge type, and
 * a status label with a matching icon. setDataList stores the list and redraws every row. Each
 * ViewHolder forwards taps on its row, together with the row's adapter position, to whichever
 * OnItemClickListener the adapter holds at that moment.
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

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.ChargeStakeBean;

import java.util.List;

public class ChargeStakeListAdapter extends RecyclerView.Adapter<ChargeStakeListAdapter.ViewHolder> {
    /**
     * Null until setDataList is called; getItemCount treats that as zero rows.
     */
    private List<ChargeStakeBean> mDataList;
    private final Context mContext;

    public ChargeStakeListAdapter(Context context) {

        this.mContext = context;
    }

    @Override
    public ChargeStakeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the custom layout
        View view = inflater.inflate(R.layout.item_charge_stake_list, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChargeStakeListAdapter.ViewHolder holder, int position) {
        ChargeStakeBean stakeBean = mDataList.get(position);
        // Set item views based on your views and data model
        holder.mTvStakeNum.setText("电桩编号：" + stakeBean.getPilecode());
        // An eletype of 1 gets the fast-charge label; every other value, including 0, gets the
        // slow-charge label.
        holder.mTvStakeType.setText(stakeBean.getEletype() == 1 ? "快充" : "慢充");

        int status = stakeBean.getStatus();//电桩状态
        // Statuses 0 to 3 each pick both a label and an icon. Case 3 sets them in the opposite
        // order, which makes no difference to the result.
        switch (status) {
            case 0:  //不可用
                holder.mTvStakeStatus.setText("不可用");
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_unknow);
                break;
            case 1:
                holder.mTvStakeStatus.setText("空闲");
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_free);
                break;
            case 2:
                holder.mTvStakeStatus.setText("充电中");
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_charging);
                break;
            case 3:
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_booking);
                holder.mTvStakeStatus.setText("预约中");
                break;

        }

    }

    public void setDataList(List<ChargeStakeBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0; a list of 4 stakes gives 4.
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_stake_status)
        TextView mTvStakeStatus;
        @BindView(R.id.tv_stake_num)
        TextView mTvStakeNum;
        @BindView(R.id.tv_stake_type)
        TextView mTvStakeType;
        @BindView(R.id.iv_status)
        ImageView mIvStatus;

        private Context context;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Your holder should contain and initialize a member variable
            // for any view that will be set as you render a row
            ButterKnife.bind(this, itemView);
            // The holder itself is the click listener, so one listener is made with each holder
            // and reused when the holder is recycled.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored. The position is read from getAdapterPosition
            // at tap time, so it reflects later list changes, and it is passed on unchecked.
            if (clickListener != null)
                clickListener.onClick(itemView, getAdapterPosition());
        }
    }

    /**
     * Read by every holder through the outer adapter instance.
     */
    private ChargeStakeListAdapter.OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Can be called before or after rows exist, since each tap reads the field afresh; passing
     * null stops forwarding.
     */
    public void setOnItemClickListener(ChargeStakeListAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
