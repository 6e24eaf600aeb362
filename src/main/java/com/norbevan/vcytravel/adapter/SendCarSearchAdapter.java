/*
 * Lists points of interest from the ArrayList given at construction, one plain row per point
 * showing its title and snippet.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.norbevan.vcytravel.R;

import java.util.ArrayList;

/**
 * Description: 派车界面搜索想关联想适配器
 */

public class SendCarSearchAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PoiItem> mListAddress;
    private LayoutInflater mLayoutInflater;

    public SendCarSearchAdapter(Context mContext, ArrayList<PoiItem> list) {
        this.mContext = mContext;
        this.mListAddress = list;
        mLayoutInflater = LayoutInflater.from(mContext);

    }
    @Override
    public int getCount() {
        // The row count equals the list size, so the caller must pass a non-null list.
        return mListAddress.size();
    }

    @Override
    public Object getItem(int position) {
        return mListAddress.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row, then looks up the two text views by id in that row and
        // fills them from the point at this position.
        View view = mLayoutInflater.inflate(R.layout.item_send_car_search_address, null);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_address = (TextView) view.findViewById(R.id.text_addresss);
        text_title.setText(mListAddress.get(position).getTitle());
        text_address.setText(mListAddress.get(position).getSnippet());

        return view;
    }

}
