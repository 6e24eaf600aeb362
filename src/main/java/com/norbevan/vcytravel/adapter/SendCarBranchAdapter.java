/*
 * Shows a list of map points of interest, each row with the point's title and snippet. The first
 * row is marked as the selected address, with a visible indicator image and the master colour,
 * while the other rows use the normal title colour.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.norbevan.vcytravel.R;

import java.util.List;

/**
 * Description: 派车界面中部适配器
 */

public class SendCarBranchAdapter extends BaseAdapter{
    private Context mContext;
    private List<PoiItem> mListAddress;
    private LayoutInflater mLayoutInflater;

    public SendCarBranchAdapter(Context mContext, List<PoiItem> mListAddress) {
        this.mContext = mContext;
        this.mListAddress = mListAddress;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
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
        // A new row is inflated on every call, so no colour or visibility carries over from an
        // earlier view.
        View view = mLayoutInflater.inflate(R.layout.item_send_car_address, null);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_address = (TextView) view.findViewById(R.id.text_address);
        ImageView image_select_address = (ImageView) view.findViewById(R.id.image_select_address);
        // Position 0 is the highlighted entry. With three points, row 0 shows the indicator and
        // the master colour, while rows 1 and 2 hide it and use text_title_color.
        image_select_address.setVisibility(position==0?View.VISIBLE:View.GONE);
        text_title.setText(mListAddress.get(position).getTitle());
        text_address.setText(mListAddress.get(position).getSnippet());

        if (position==0){
            text_title.setTextColor(mContext.getResources().getColor(R.color.master_color));
            text_address.setTextColor(mContext.getResources().getColor(R.color.master_color));
        }else{
            text_title.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
            text_address.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
        }

        return view;
    }
}
