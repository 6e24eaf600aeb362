/*
 * Backs a ListView-style list of strings, with one text row per entry. The constructor caches a
 * LayoutInflater from the given context. getCount and getItem read the list directly, so it must
 * be non-null. getView inflates a new row on every call and sets its text to the entry at that
 * position.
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

/**
 * 完善信息列表适配器
 */
public class PerfectUserInfoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> mListContent;

    public PerfectUserInfoAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mListContent = list;
        this.mLayoutInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup group) {
        View itemView;

        itemView = mLayoutInflater.inflate(R.layout.item_perfect_user_info, null);
        TextView itemText = (TextView) itemView.findViewById(R.id.act_perfect_text_item);
        itemText.setText(mListContent.get(position));
        return itemView;
    }
}
