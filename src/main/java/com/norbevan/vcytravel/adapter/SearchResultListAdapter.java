/*
 * Shows city search results, one row per ResultCity with its name and, when present, its details
 * text. Rows are recycled: the first inflation builds a ResultViewHolder and stores it as the
 * view's tag, and later calls reuse it. changeData swaps in new results and tells the list to
 * redraw. A null list is treated as empty by getCount and getItem.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.ResultCity;

import java.util.List;

public class SearchResultListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResultCity> mCities;

    public SearchResultListAdapter(Context context, List<ResultCity> beanList) {
        mCities = beanList;
        mContext = context;
    }

    /**
     * When a list is already held, it is cleared and refilled in place, so the list object first
     * given to the constructor is changed too. With no held list, beanList itself becomes the held
     * list.
     */
    public void changeData(List<ResultCity> beanList) {
        if (mCities == null){
            mCities = beanList;
        }else {
            mCities.clear();
            mCities.addAll(beanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row before data
        // arrives.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public ResultCity getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row to it; the list adds it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_keyword, parent, false);
            viewHolder = new ResultViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_item_result_name);
            viewHolder.details = (TextView) convertView.findViewById(R.id.tv_item_result_details);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_item_result_distance);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResultViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(mCities.get(position).getCityName());

        // Both branches set visibility because the row may be recycled from one whose details were
        // hidden or shown.
        if (TextUtils.isEmpty(mCities.get(position).getCityDetails())) {
            viewHolder.details.setVisibility(View.GONE);
        } else {
            viewHolder.details.setVisibility(View.VISIBLE);
            viewHolder.details.setText(mCities.get(position).cityDetails);
        }
        return convertView;
    }

    /**
     * Caches the row's text views in the row tag so recycled rows skip findViewById.
     */
    public static class ResultViewHolder {
        TextView name;
        TextView details;
        TextView distance;
    }
}
