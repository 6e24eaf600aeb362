/*
 * Displays wish records in a RecyclerView from the list given to setData. onBindViewHolder takes
 * the item at the position and shows its count as a deduction in red when status is 1, or as an
 * addition in the master colour otherwise. It then fills the title, remark, time and a
 * Glide-loaded icon. setData swaps the list and redraws every row.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.WishesBean;

import java.util.List;

/**
 * 许愿列表adapter
 */
public class WishesAdapter extends RecyclerView.Adapter<WishesAdapter.ViewHolder> {


    private String     type;
    private List<WishesBean> mList;
    private             Context     mContext;
    private                    WishesBean wishesBean;

    public WishesAdapter(Context context, String type) {
        this.type = type;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wishes, parent, false);
        return new ViewHolder(inflate, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.setPosition(position);
        // The field is overwritten on each bind, so it holds only the most recently bound item,
        // not the item of any particular holder.
        wishesBean = mList.get(position);
        //点亮扣除
        if (wishesBean.getStatus() == 1) {
            // The count is turned into text and inserted into the string resource's pattern by
            // String.format. The two branches differ only in which pattern and colour they use,
            // and both set the colour so a recycled row does not keep the other one.
            holder.tvCountWishes.setText(String.format(mContext.getResources().getString(R.string.minut), wishesBean.getCount() + ""));
            holder.tvCountWishes.setTextColor(holder.context.getResources().getColor(R.color.red));
        } else {
            holder.tvCountWishes.setText(String.format(mContext.getResources().getString(R.string.add), wishesBean.getCount() + ""));
            holder.tvCountWishes.setTextColor(holder.context.getResources().getColor(R.color.master_color));
        }

        holder.tvTitleWishes.setText(wishesBean.getTitle());
        holder.tvDescWishes.setText(wishesBean.getRemark());
        holder.tvTimeWishes.setText(wishesBean.getTime());
        //图标
        Glide.with(mContext).load(wishesBean.getUrl()).into(holder.ivWishesType);


    }

    @Override
    public int getItemCount() {

        // Gives 0 while no list has been set or when it is empty, so the adapter can be attached
        // before setData without reading a null list.
        return mList != null && mList.size() > 0 ? mList.size() : 0;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private int     position;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;

            ButterKnife.bind(this, itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        ImageView ivWishesType;
        TextView  tvTitleWishes;
        TextView  tvDescWishes;
        TextView  tvTimeWishes;
        TextView  tvCountWishes;
    }

    //新增刷新
    public void setData(List<WishesBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
