/*
 * Fills car list rows in a RecyclerView from privilege data supplied through setData.
 * onCreateViewHolder inflates item_car_list and builds a holder that binds its views, hides the
 * plate number and cell views, and installs a click listener. onBindViewHolder then writes
 * picture, model name, company, distance, price and shop into the row and records its position.
 * Clicks reach the abstract setOnItemClick with that recorded position.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.PrivilegeListBean;

import java.util.List;

public abstract class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.ViewHolder> {

    private List<PrivilegeListBean.PrivilegeData> mList;
    private String maptype = "time_rent";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list, parent, false);
        return new ViewHolder(view, parent.getContext());

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PrivilegeListBean.PrivilegeData data = mList.get(position);

        holder.sdvCarlistPictrue.setImageURI(data.getPicUrl());
        // The four name parts are joined with no separator between them.
        holder.tvCarlistType.setText(data.getBrandName() + data.getSeriesName() + data.getVehicleTypeName() + data.getVehicleType());
        // These layout changes apply only when maptype is something other than "time_rent". With
        // "time_rent" the company view keeps its layout defaults.
        if (!"time_rent".equals(maptype)) {
            holder.tvCarlistPlatenumber.setVisibility(View.GONE);
            holder.tvCarlistCompany.setMaxLines(2);
            holder.tvCarlistCompany.setSingleLine(false);
            holder.tvCarlistCompany.setEllipsize(TextUtils.TruncateAt.END);
        }
        holder.tvCarlistCompany.setText(data.getCompanyName());
        // Divides by 100, rounds, then divides by 10 to keep one decimal. A distance of 12345
        // gives 123, then 12.3, shown as "12.3km".
        holder.tvCarlistDistance.setText(Math.round(data.getDis() / 100) / 10d + "km");
        holder.tvCarlistPrice.setText("¥" +data.getPrice());
        holder.tvCarlistLocation.setText(data.getShopName());

        // The click listener reads this field at click time, so it reports the latest bound
        // position rather than the one at construction.
        holder.position = position;

    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows, so onBindViewHolder is never
        // asked to index a null list.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @SuppressWarnings("all")
    public void setData(List<PrivilegeListBean.PrivilegeData> list) {
        mList = list;
        maptype = maptype;
        notifyDataSetChanged();
    }

    public abstract void setOnItemClick(int position);

    public class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView sdvCarlistPictrue;
        TextView tvCarlistType;
        TextView tvCarlistPlatenumber;
        TextView tvCarlistCompany;
        TextView tvCarlistDistance;
        TextView tvCarlistLocation;
        TextView tvCarlistPrice;
        TextView tv_cell;

        private Context context;
        private int position;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            // This is only an initial value. onBindViewHolder overwrites it on every bind.
            position = getPosition();
            ButterKnife.bind(this, view);
            // These two views are hidden once per holder, and nothing in this adapter shows them
            // again.
            tvCarlistPlatenumber.setVisibility(View.GONE);
            tv_cell.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOnItemClick(position);
                }
            });

        }
    }
}
