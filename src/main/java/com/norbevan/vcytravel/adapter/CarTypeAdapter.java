/*
 * Lists car types as selectable tiles showing a brand name above an icon, capped at a row count
 * the owner can change. getView picks the selected or plain icon and text color by comparing the
 * row position with checkedPosition. A tap moves checkedPosition, redraws the rows, then hands the
 * position to the subclass through getClickItem.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.CallMessage;

import java.util.List;

public abstract class CarTypeAdapter extends BaseAdapter {
    /**
     * Indexed by row position, not by any field of the type bean, so row n gets the nth icon.
     * picList and checkPicList are parallel arrays of six entries each.
     */
    private final int[] picList = {R.mipmap.ic_easy, R.mipmap.ic_cozy,
            R.mipmap.ic_mpv, R.mipmap.ic_luxury, R.mipmap.ic_sports, R.mipmap.ic_suv};
    private final int[] checkPicList = {R.mipmap.ic_easy_sel, R.mipmap.ic_cozy_sel,
            R.mipmap.ic_mpv_sel, R.mipmap.ic_luxury_sel, R.mipmap.ic_sports_sel, R.mipmap.ic_suv_sel};
    private Context mContext;
    private List<CallMessage.TypeNameBean> mCarList;
    private int checkedPosition;

    public CarTypeAdapter(Context context, List<CallMessage.TypeNameBean> carList, int checkedPosition) {
        mContext = context;
        mCarList = carList;
        this.checkedPosition = checkedPosition;
    }

    /**
     * Row cap read by getCount: with five types and the default 3, three rows show; setShow(5)
     * raises that to five.
     */
    private int mTotal = 3;

    @Override
    public int getCount() {
        return mCarList.size() <= mTotal ? mCarList.size() : mTotal;
    }

    @Override
    public Object getItem(int i) {
        return mCarList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_car_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_adapter_cartype.setText(mCarList.get(position).getBrandName());
        Drawable drawable = null;
        // Selection is by row position. A checkedPosition matching no row highlights nothing.
        if (checkedPosition == position) {
            drawable = mContext.getResources().getDrawable(
                    checkPicList[position]);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_adapter_cartype.setTextColor(mContext.getResources().getColor(R.color.master_color));
            holder.tv_adapter_cartype.setCompoundDrawables(null, drawable, null,
                    null);
        } else {
            drawable = mContext.getResources().getDrawable(picList[position]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_adapter_cartype.setTextColor(mContext.getResources().getColor(R.color.text_color));
            holder.tv_adapter_cartype.setCompoundDrawables(null, drawable, null,
                    null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // notifyDataSetChanged redraws the rows, so the previously selected tile goes back
                // to its plain icon before the subclass is told of the new choice.
                checkedPosition = position;
                CarTypeAdapter.this.notifyDataSetChanged();
                getClickItem(position);
            }
        });
        return convertView;
    }

    /**
     * Does not refresh the list; the new highlight appears on the next redraw, such as a later
     * notifyDataSetChanged or setShow call.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public abstract void getClickItem(int position);

    public void setShow(int total) {
        this.mTotal = total;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_adapter_cartype)
        TextView tv_adapter_cartype;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
