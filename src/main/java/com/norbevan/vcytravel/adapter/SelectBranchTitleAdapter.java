/*
 * Shows branch region names, one row per SelectBranchBean.DataBean. Each row is a freshly inflated
 * layout_product_category_item whose txt_name shows getBranchRegionName. The list is held as
 * passed, so it must not be null, since getCount calls size() on it.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.SelectBranchBean;

import java.util.List;

public class SelectBranchTitleAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<SelectBranchBean.DataBean> mListTitle;
    public SelectBranchTitleAdapter(Context context, List<SelectBranchBean.DataBean>listTitle) {
        mContext = context;
        mListTitle=listTitle;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListTitle.size();
    }

    @Override
    public Object getItem(int i) {
        return mListTitle.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so nothing carries over from the passed view.
        view=mLayoutInflater.inflate(R.layout.layout_product_category_item,null);
        TextView txtName=view.findViewById(R.id.txt_name);
        txtName.setText(mListTitle.get(i).getBranchRegionName());
        return view;
    }
}
