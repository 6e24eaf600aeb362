/*
 * Lists cars for selection in one of two row styles fixed by selectType at construction. A value
 * of 1 shows vehicle-type rows (item_select_car_type with ViewHolderVehType). Any other value
 * shows individual vehicle rows (item_select_car with ViewHolderVeh), which also display the
 * vehicle number. Holders are filled by ButterKnife.bind and kept in the row tag, so recycled rows
 * skip view lookups. Both styles load the vehicle image through Glide and render the rent amount
 * from HTML.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.SelectCarBean;

import java.util.List;

public class SelectCarAdapter extends BaseAdapter {
    private List<SelectCarBean.DataBean> mListCar;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Never changes after construction, so every row of one adapter uses the same style; a
     * recycled convertView therefore always carries the holder type the cast expects.
     */
    private int mSelectType;//1-车型，其他-车辆

    public SelectCarAdapter(Context context, List<SelectCarBean.DataBean> listCar,int selectType) {
        mContext = context;
        mListCar = listCar;
        mLayoutInflater = LayoutInflater.from(context);
        mSelectType = selectType;
    }

    @Override
    public int getCount() {
        return mListCar.size();
    }

    @Override
    public Object getItem(int i) {
        return mListCar.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolderVeh vHVeh;
        ViewHolderVehType vhVehType;

        // Fetched once and shared by both branches; the list must hold this position, since
        // getCount reports its size.
        SelectCarBean.DataBean dataBean = mListCar.get(position);

        // Only the value 1 selects type rows; 0, 2 or any other number falls through to vehicle
        // rows.
        if (mSelectType == 1) {
            if (null == convertView) {
                convertView = mLayoutInflater.inflate(R.layout.item_select_car_type, null);
                vhVehType = new ViewHolderVehType(convertView);
                convertView.setTag(vhVehType);
            } else {
                vhVehType = (ViewHolderVehType) convertView.getTag();
            }
            Glide.with(mContext).load(dataBean.getVehicleUrl()).into(vhVehType.mImageCar);
            vhVehType.mTextVehStructure.setText(dataBean.getVehicleConfigure());
            // The rent amount is HTML, so formatting in the string is rendered.
            vhVehType.mTextMoney.setText(Html.fromHtml(dataBean.getVehicleRentMoney()));
            vhVehType.mTextCarType.setText(dataBean.getVehicleType());
        } else {
            if (null == convertView) {
                convertView = mLayoutInflater.inflate(R.layout.item_select_car, null);
                vHVeh = new ViewHolderVeh(convertView);
                convertView.setTag(vHVeh);
            } else {
                vHVeh = (ViewHolderVeh) convertView.getTag();
            }

            Glide.with(mContext).load(dataBean.getVehicleUrl()).into(vHVeh.mImageCar);
            vHVeh.mTextCarContent.setText(dataBean.getVehicleConfigure());
            vHVeh.mTextMoney.setText(Html.fromHtml(dataBean.getVehicleRentMoney()));
            vHVeh.mTextCarType.setText(dataBean.getVehicleType());
            // Forced visible on every bind, so the vehicle number shows even if the layout hides
            // that view by default.
            vHVeh.mTextCarNum.setVisibility(View.VISIBLE);
            vHVeh.mTextCarNum.setText(dataBean.getVehicleNo());
        }
        return convertView;
    }

    /**
     * Holder for vehicle-type rows; its package-private fields let the ButterKnife binder assign
     * the views found by these ids.
     */
    static class ViewHolderVehType {
        @BindView(R.id.image_car)
        ImageView mImageCar;
        @BindView(R.id.text_car_type)
        TextView mTextCarType;
        @BindView(R.id.text_veh_structure)
        TextView mTextVehStructure;
        @BindView(R.id.text_money)
        TextView mTextMoney;

        ViewHolderVehType(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for single-vehicle rows, adding the content and vehicle-number views;
     * ButterKnife.bind fills every annotated field from the row view.
     */
    static class ViewHolderVeh {
        @BindView(R.id.image_car)
        ImageView mImageCar;
        @BindView(R.id.text_car_type)
        TextView mTextCarType;
        @BindView(R.id.text_car_content)
        TextView mTextCarContent;
        @BindView(R.id.text_money)
        TextView mTextMoney;
        @BindView(R.id.text_car_num)
        TextView mTextCarNum;

        ViewHolderVeh(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
