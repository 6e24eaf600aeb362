/*
 * Renders reimbursement types as rows of an adapter view, one per item of the list given to the
 * constructor, each showing the item's name. An item whose isCheck is true is drawn as selected,
 * with white text on a blue background image. Other items get title-coloured text on a grey
 * background image.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.ReimbursementBean;

import java.util.List;

public class ReimbursementAdapter extends BaseAdapter {
    private List<ReimbursementBean.ResListBean> mListRes;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ReimbursementAdapter(Context context, List<ReimbursementBean.ResListBean> listRes) {
        mContext = context;
        mListRes = listRes;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListRes.size();
    }

    @Override
    public Object getItem(int position) {
        return mListRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the colour and
        // background set below always start from the layout's own state.
        View view = mLayoutInflater.inflate(R.layout.item_reimbursement, null);
        ReimbursementBean.ResListBean itemBean = mListRes.get(position);
        TextView textType = (TextView) view.findViewById(R.id.text_type);
        textType.setText(itemBean.getName());
        //判断是否是选中的类型
        if(itemBean.isCheck()){
            textType.setTextColor(mContext.getResources().getColor(R.color.white));
            textType.setBackgroundResource(R.mipmap.but_refueling_ticket_blue);
        }else{
            textType.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
            textType.setBackgroundResource(R.mipmap.but_parking_ticket_gray);
        }
        return view;
    }
}
