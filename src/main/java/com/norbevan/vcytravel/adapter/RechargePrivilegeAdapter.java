/*
 * Lists recharge offers in a RecyclerView. Each row reads "充" plus the real payment and "送" plus
 * the amount given, with both values formatted by StringUtils.doubleStringParse. setDataList
 * replaces the list and refreshes every row. Clicks go to the abstract setOnItemClick with the
 * position stored by the last bind.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.StringUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.RechargePrivilegeBean;

import java.util.List;

public abstract class RechargePrivilegeAdapter extends RecyclerView.Adapter<RechargePrivilegeAdapter.ViewHolder> {

    private List<RechargePrivilegeBean.DataBean> mDataList;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_privelige, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargePrivilegeBean.DataBean dataBean = mDataList.get(position);

        holder.mTv.setText("充" + StringUtils.doubleStringParse(dataBean.getEventRealpay()) + "送" + StringUtils.doubleStringParse(dataBean.getEventVirtualGet()));

        // The click listener reads this field at click time, so it reports the most recently bound
        // position.
        holder.position = position;

    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setDataList, counts as zero rows.
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.size();
        }
        return 0;
    }

    @SuppressWarnings("ALL")
    public void setDataList(List<RechargePrivilegeBean.DataBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public abstract void setOnItemClick(int position);

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView mTv;

        private Context context;
        private int position;


        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            // This is an initial value only. onBindViewHolder replaces it on every bind.
            position = getPosition();
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnItemClick(position);
                }
            });

        }
    }
}
