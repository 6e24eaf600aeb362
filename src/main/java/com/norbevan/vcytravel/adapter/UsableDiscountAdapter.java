/*
 * Shows change-discount entries, each with an icon loaded by Glide, a name, an amount prefixed by
 * a minus and a remark that can be hidden. The remark flag is fixed at construction and also
 * decides how many rows appear. With the flag on, every entry gets a row; with it off, only the
 * first entry is shown.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.LongOrderDetailBean;

import java.util.List;

public class UsableDiscountAdapter extends BaseAdapter {

    private Context mContext;
    private List<LongOrderDetailBean.ListChangeDiscountBean> mListChangeDiscountBeans;
    private LayoutInflater mLayoutInflater;
    private boolean mIsShowRemark;

    public UsableDiscountAdapter(Context context, List<LongOrderDetailBean.ListChangeDiscountBean> listLongOrderBeans,
                                 boolean is_show_remark) {
        this.mContext = context;
        this.mListChangeDiscountBeans = listLongOrderBeans;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mIsShowRemark = is_show_remark;
    }

    @Override
    public int getCount() {
        // With remarks off the count is capped at one, so three entries give 1 row and none give
        // 0. With remarks on, three entries give 3 rows.
        if (!mIsShowRemark)
            return mListChangeDiscountBeans.size() > 0 ? 1 : 0;
        return mListChangeDiscountBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mListChangeDiscountBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_usable_discount,null);
        ImageView image_icon = (ImageView) view.findViewById(R.id.image_icon);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_remark = (TextView) view.findViewById(R.id.text_remark);
        TextView text_money = (TextView) view.findViewById(R.id.text_money);
        LongOrderDetailBean.ListChangeDiscountBean discountBean = mListChangeDiscountBeans.get(position);
        Glide.with(mContext).load(discountBean.getEventUrl()).into(image_icon);

        text_remark.setText(discountBean.getRemark());
        // The amount gets a leading minus, so a money value of 20 reads -20.
        text_money.setText("-"+discountBean.getMoney());
        text_title.setText(discountBean.getName());
        // Hiding the remark with GONE removes its space from the row, which matches the single-row
        // mode chosen in getCount.
        text_remark.setVisibility(mIsShowRemark?View.VISIBLE:View.GONE);
        return view;
    }
}
