/*
 * Lists the items of a payment detail in an adapter view, one row per item, showing the item's
 * name and money text from the list given to the constructor.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.PayMoneyDetailBean;

import java.util.List;

public class RechargePayMoneyDetailAdapter extends BaseAdapter {

    private List<PayMoneyDetailBean.ItemListBean> mListMoneyDetail;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public RechargePayMoneyDetailAdapter(Context context, List<PayMoneyDetailBean.ItemListBean> list) {
        mContext = context;
        mListMoneyDetail = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListMoneyDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return mListMoneyDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so no row view is reused.
        // Because the parent passed is null, the layout params of the row's XML root are not
        // applied.
        View view = mLayoutInflater.inflate(R.layout.item_new_recharge_pay_money_detail, null);
        TextView moneyName = (TextView) view.findViewById(R.id.text_money_type_name);
        TextView money = (TextView) view.findViewById(R.id.text_type_money);
        moneyName.setText(mListMoneyDetail.get(position).getName());
        money.setText(mListMoneyDetail.get(position).getMoney());
        return view;
    }
}
