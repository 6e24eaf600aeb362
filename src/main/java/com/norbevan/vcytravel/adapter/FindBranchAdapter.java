/*
 * Supplies ListView rows for branch search results, one per FindBranchData.DataBean, showing each
 * branch's name, its address and a distance shown in kilometres with one decimal. The constructor
 * takes an initial list. changeData later swaps in new results and chooses which distance field to
 * read. getView reuses row views through a holder stored in each view's tag.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.FindBranchData;

import java.util.List;

public class FindBranchAdapter extends BaseAdapter {

    /**
     * Null is allowed: getCount then reports 0 and getItem returns null, so no row is requested
     * from getView.
     */
    private List<FindBranchData.DataBean> mBranchs;

    private Context mContext;
    /**
     * Picks the distance source in getView: true reads getDistance, false reads getDis. Only
     * changeData sets it.
     */
    private boolean isLongRent=false;

    public FindBranchAdapter(Context context, List<FindBranchData.DataBean> lstSearchBeen) {
        mBranchs = lstSearchBeen;
        mContext = context;
    }

    /**
     * Once a list exists, its contents are replaced in place rather than the reference being
     * swapped, so the list handed to the constructor is itself cleared and refilled.
     */
    public void changeData(List<FindBranchData.DataBean> lstSearchBeen,boolean isLongRent) {
        if (mBranchs == null) {
            mBranchs = lstSearchBeen;
        } else {
            mBranchs.clear();
            mBranchs.addAll(lstSearchBeen);
        }
        this.isLongRent=isLongRent;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBranchs == null ? 0 : mBranchs.size();
    }

    @Override
    public FindBranchData.DataBean getItem(int position) {
        return mBranchs == null ? null : mBranchs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_keyword, parent, false);
            vh = new ResultViewHolder();
            vh.name = (TextView) convertView.findViewById(R.id.tv_item_result_name);
            vh.details = (TextView) convertView.findViewById(R.id.tv_item_result_details);
            vh.distance = (TextView) convertView.findViewById(R.id.tv_item_result_distance);
            convertView.setTag(vh);
        } else {
            vh = (ResultViewHolder) convertView.getTag();
        }

        vh.name.setText(mBranchs.get(position).getBranchName());
        vh.details.setText(mBranchs.get(position).getBranchAddress());
        if(isLongRent) {
            // The value is rounded up to the next hundred and then shown in thousands with one
            // decimal. For example, 1234 gives ceil(12.34) = 13, and 13 / 10.0 = 1.3, so the text
            // is "1.3千米". A value of 0 gives "0.0千米".
            vh.distance.setText((int) Math.round(Math.ceil(Double.valueOf(mBranchs.get(position).getDistance()) / 100)) / 10.0 + "千米");
        }else{
            vh.distance.setText((int) Math.round(Math.ceil(Double.valueOf(mBranchs.get(position).getDis()) / 100)) / 10.0 + "千米");
        }
        return convertView;
    }

    public static class ResultViewHolder {
        TextView name;
        TextView details;
        TextView distance;

    }
}
