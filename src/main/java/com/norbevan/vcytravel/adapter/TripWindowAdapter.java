/*
 * Adapts a list of strings to rows of item_trip_dict, each showing one string in its text view.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;

import java.util.List;

public class TripWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mListContent;
    private LayoutInflater mLayoutInflater;
    public TripWindowAdapter(Context context,List<String> listContent) {
        mContext = context;
        mListContent = listContent;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return mListContent.size();
    }

    @Override
    public Object getItem(int position) {
        return mListContent.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView. With an empty list getCount is 0
        // and this method is not reached.
        View inflate = mLayoutInflater.inflate(R.layout.item_trip_dict, null);
        TextView text_item = (TextView) inflate.findViewById(R.id.act_perfect_text_item);
        text_item.setText(mListContent.get(position));
        return inflate;
    }
}
