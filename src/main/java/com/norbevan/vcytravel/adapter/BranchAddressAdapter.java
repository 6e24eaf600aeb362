/*
 * Feeds a pinned-header list of branch offices grouped by region. Each DataBean is one section
 * whose header shows its region name, and each entry in its branch list is one row. Rows show the
 * distance, name, address and vehicle count. Tapping a row opens SelectCarActivity for that
 * branch, passing along the city id given to the constructor.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.SelectCarActivity;
import com.norbevan.vcytravel.net.result.SelectBranchBean;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class BranchAddressAdapter extends SectionedBaseAdapter {

    private Context mContext;
    private List<SelectBranchBean.DataBean> mListAddress;
    private LayoutInflater mLayoutInflater;
    /**
     * Passed unchanged as the cityId extra on every row click.
     */
    private String mCityId;

    public BranchAddressAdapter(Context context, List<SelectBranchBean.DataBean> list, String id) {
        mContext = context;
        mListAddress = list;
        mLayoutInflater = LayoutInflater.from(context);
        mCityId = id;
    }

    /**
     * Lookup by section and position is not supported here and returns null. Rows read their beans
     * directly from mListAddress instead.
     */
    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // There is one section per region bean, so an empty list shows no headers and no rows.
        return mListAddress.size();
    }

    @Override
    public int getCountForSection(int section) {
        // The row count is the size of that region's branch list; a null branch list fails here.
        return mListAddress.get(section).getListLongOrderBranchList().size();
    }

    @Override
    public View getItemView(final int section, final int position,
                            View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call; convertView is not reused.
        View view = mLayoutInflater.inflate(R.layout.item_branch_address, null);

        TextView text_address = (TextView) view.findViewById(R.id.text_address);
        TextView text_branch_name = (TextView) view.findViewById(R.id.text_branch_name);
        TextView text_distance = (TextView) view.findViewById(R.id.text_distance);
        TextView text_veh_num = (TextView) view.findViewById(R.id.text_veh_num);
        text_distance.setText(mListAddress.get(section).getListLongOrderBranchList().get(position).getDistance());
        text_branch_name.setText(mListAddress.get(section).getListLongOrderBranchList().get(position).getBranchName());
        text_address.setText(mListAddress.get(section).getListLongOrderBranchList().get(position).getBranchAddress());
        text_veh_num.setText(mListAddress.get(section).getListLongOrderBranchList().get(position).getVehicleNum());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are cityId, the branch address as title, branchId converted to a
                // String, type 2 and isSendCar 0. Section and position are captured as finals, so
                // each row's listener keeps its own indices.
                Intent intent = new Intent(mContext, SelectCarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cityId", mCityId);
                bundle.putString("title", mListAddress.get(section).getListLongOrderBranchList().get(position).getBranchAddress());
                bundle.putString("branchId", String.valueOf(mListAddress.get(section).getListLongOrderBranchList().get(position).getBranchId()));
                bundle.putInt("type", 2);
                bundle.putInt("isSendCar", 0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        // Headers are likewise inflated fresh on each call and show only the region name.
        View view = mLayoutInflater.inflate(R.layout.item_branch_address_title, null);
        TextView text_address = (TextView) view.findViewById(R.id.text_address);
        text_address.setText(mListAddress.get(section).getBranchRegionName());
        return view;
    }

}
