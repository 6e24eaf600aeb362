/*
 * Adapter for a car list inflated from item_car_own_list, with rows shown in one of two modes
 * chosen by rentType. setData installs the beans and the mode, then refreshes. In mode "0",
 * onBindViewHolder shows the plate, branch name, an hourly or per-minute unit and the remaining
 * range; in other modes it shows the shop name and a rental-period unit. A tap on a row calls the
 * abstract setOnItemClick, supplied by a subclass, with the position saved on the holder during
 * binding.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.norbevan.vcytravel.net.result.CarListData;

import java.util.List;

public abstract class CarListAforOwnerdapter extends RecyclerView.Adapter<CarListAforOwnerdapter.ViewHolder> {

    /**
     * Stays null until setData runs; getItemCount then reports zero, so no binding happens before
     * data arrives.
     */
    private List<CarListData.DataBean> mList;
    /**
     * "0" is the default rental display. "1" to "5" give day, month, quarter, half-year and year
     * units.
     */
    private String rentType = "0";  // 租车还是车租我的,租车默认是0

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_own_list, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CarListData.DataBean bean = mList.get(position);
        // Because holders are recycled, the bound position is saved on each bind so that the click
        // listener reports the current row.
        holder.position = position;

        holder.sdvCarlistPictrue.setImageURI(bean.getCarPhotoUrl());
        holder.tvCarlistPrice.setText("¥ " + bean.getPrice());
        // The text is name plus series with no separator, then a space and the type; for example,
        // "X", "Y" and "Z" produce "XY Z".
        holder.tvCarlistType.setText(bean.getCarName() + bean.getVehSeriesName() + " " + bean.getVehType());
        holder.tvCarlistCompany.setText(bean.getCompanyName());
        // With no distance the field is hidden, so its unknown placeholder is never seen.
        if (bean.getDistance() != null) {
            holder.tvCarlistDistance.setVisibility(View.VISIBLE);
            holder.tvCarlistDistance.setText(bean.getDistance() + "米");
        } else {
            holder.tvCarlistDistance.setVisibility(View.GONE);
            holder.tvCarlistDistance.setText("未知");
        }

        if ("0".equals(rentType)) {
            holder.tvCarlistPlatenumber.setText(bean.getVehNo());
            holder.tvCarlistPlatenumber.setVisibility(View.VISIBLE);
            holder.tvCarlistLocation.setText(bean.getBranchName());
            // A template type of 0 gives an hourly unit; every other value gives per-minute.
            if (bean.getTemplateType() == 0) {
                holder.tvCell.setText(" /时");
            } else {
                holder.tvCell.setText(" /分钟");
            }
            holder.mLlCarDetail.setVisibility(View.VISIBLE);
            String leftkm = "未知";
            // Keeps the unknown placeholder unless the electric value is non-empty.
            if (!TextUtils.isEmpty(bean.getElectric())) {
                leftkm = bean.getElectric();
            }
            holder.tvLeftKm.setText("剩余续航：" + leftkm);
            holder.tvLeftKm.setVisibility(View.VISIBLE);

        } else {  //车租我的
            holder.mLlCarDetail.setVisibility(View.GONE);
            holder.tvLeftKm.setVisibility(View.GONE);

            holder.tvCarlistPlatenumber.setVisibility(View.GONE);
            holder.tvCarlistLocation.setText(bean.getShopName());
            // Codes outside "1" to "5" leave tvCell's existing text in place.
            switch (rentType) {
                case "1":
                    holder.tvCell.setText("/ 天");
                    break;
                case "2":
                    holder.tvCell.setText("/ 月");
                    break;
                case "3":
                    holder.tvCell.setText("/ 季");
                    break;
                case "4":
                    holder.tvCell.setText("/ 半年");
                    break;
                case "5":
                    holder.tvCell.setText("/ 年");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null or empty, otherwise its size.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }


    /**
     * Both the list and the mode are swapped in one call and every row is redrawn, since the mode
     * decides which fields each row shows.
     */
    public void setData(List<CarListData.DataBean> list, String rentType) {
        mList = list;
        this.rentType = rentType;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Refreshed at each bind and read by the click listener at tap time.
         */
        private int position;  // 列表中的位置
        private Context context;
        @BindView(R.id.sdv_carlist_pictrue)
        SimpleDraweeView sdvCarlistPictrue;
        @BindView(R.id.tv_carlist_type)
        TextView tvCarlistType;
        @BindView(R.id.tv_carlist_platenumber)
        TextView tvCarlistPlatenumber;
        @BindView(R.id.tv_carlist_company)
        TextView tvCarlistCompany;
        @BindView(R.id.tv_carlist_distance)
        TextView tvCarlistDistance;
        @BindView(R.id.tv_carlist_location)
        TextView tvCarlistLocation;
        @BindView(R.id.tv_carlist_price)
        TextView tvCarlistPrice;
        @BindView(R.id.tv_cell)
        TextView tvCell;
        @BindView(R.id.tv_left_km)
        TextView tvLeftKm;
        @BindView(R.id.ll_car_detail)
        LinearLayout mLlCarDetail;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            position = getPosition();
            // Populates the @BindView fields from the row view via the matching ViewBinder class.
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnItemClick(position);
                }
            });
        }
    }

    /**
     * Called with the tapped row's position as most recently recorded by onBindViewHolder.
     */
    public abstract void setOnItemClick(int position);


}
