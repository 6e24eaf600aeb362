/*
 * Feeds a RecyclerView with car-type rows showing a picture loaded from a URL, a name, a company
 * and two prices. The list arrives through setData, which refreshes the view. Each holder stores
 * the position it was last bound to, and its click listener passes that position to the subclass's
 * setOnItemClick.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.CallMessage;

import java.util.List;

public abstract class CarTypeListAdapter extends RecyclerView.Adapter<CarTypeListAdapter.ViewHolder> {

    private List<CallMessage.TypeNameBean> mList;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cartype_list, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallMessage.TypeNameBean typeNameBean = mList.get(position);
        holder.carPic.setImageURI(typeNameBean.getPicUrl());
        holder.carTypeName.setText(typeNameBean.getName());
        holder.companyName.setText(typeNameBean.getCompanyName());

        // Both prices are shown as the getters return them, prefixed with the yen sign and a
        // space.
        holder.locPrice.setText("¥ " + typeNameBean.getMileageMoney());
        holder.timePrice.setText("¥ " + typeNameBean.getTimeMoney());
        // Updated on every bind, so the listener set once in the holder constructor reports the
        // row now shown, not the one the holder was created for.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        // mList is null until setData runs, so a null list and an empty list both count as zero
        // rows.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    public void setData(List<CallMessage.TypeNameBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public abstract void setOnItemClick(int position);

    /**
     * Non-static so its click listener can call the enclosing adapter's abstract setOnItemClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_price)
        TextView timePrice;
        @BindView(R.id.tv_location_price)
        TextView locPrice;
        @BindView(R.id.tv_cartype_company)
        TextView companyName;
        @BindView(R.id.tv_cartype)
        TextView carTypeName;
        @BindView(R.id.sdv_cartype_pic)
        SimpleDraweeView carPic;
        private Context context;
        private int position;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnItemClick(position);
                    LogUtils.e("position:" + position);
                }
            });

        }
    }

}
