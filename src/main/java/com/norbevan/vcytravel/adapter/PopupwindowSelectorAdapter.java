/*
 * Adapts a list of car types to a selector list, where each row shows the item's description and
 * the row at the checked position is drawn in the highlight colour with a check icon. Rows are
 * recycled through a ViewHolder kept in the view's tag. Tapping a row marks it as checked on
 * screen and passes its position to the abstract setCheckedItem, which subclasses implement.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.bean.CarType;
import com.norbevan.vcytravel.R;

import java.util.List;

public abstract class PopupwindowSelectorAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarType.DataBean> mList;
    /**
     * -1 means no row is checked. Only the constructor sets this field, from poi, so the highlight
     * drawn in getView follows that value.
     */
    private Integer checkedPosition = -1;

    public PopupwindowSelectorAdapter(Context context, List<CarType.DataBean> mList,int poi) {
        this.mList = mList;
        this.mContext = context;
        this.checkedPosition = poi;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView=View.inflate(mContext, R.layout.adapter_popupwinow_selector,null);
            holder=new ViewHolder(convertView);
            // The holder is stored in the tag so that a recycled convertView skips inflation and
            // view lookup.
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

        holder.tv_popupwindow_selector.setText(mList.get(position).getDescription());

        // Both branches set the colour and the icon visibility because a recycled row may still
        // carry the checked look from another position. For example, with poi 2, row 2 gets
        // master_color and a visible icon, and every other row gets text_color and a hidden icon.
        if (checkedPosition!=-1&&position==checkedPosition) {
            holder.tv_popupwindow_selector.setTextColor(mContext.getResources().getColor(R.color.master_color));
            holder.iv_popopwindow_checked.setVisibility(View.VISIBLE);
        } else {
            holder.tv_popupwindow_selector.setTextColor(mContext.getResources().getColor(R.color.text_color));
            holder.iv_popopwindow_checked.setVisibility(View.GONE);
        }

        // A new listener is set on every call, so the captured position and holder match the row
        // as it is bound now, not as it was first created.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.iv_popopwindow_checked.setVisibility(View.VISIBLE);
                holder.tv_popupwindow_selector.setTextColor(mContext.getResources().getColor(R.color.master_color));
                // Other rows are not repainted here. setCheckedItem only receives the tapped
                // position, for the subclass to act on.
                setCheckedItem(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {

        TextView tv_popupwindow_selector;
        ImageView iv_popopwindow_checked;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public abstract void setCheckedItem(int position);
}
