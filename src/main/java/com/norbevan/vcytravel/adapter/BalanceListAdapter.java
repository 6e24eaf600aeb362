/*
 * Builds recharge option rows for an adapter-backed widget, inflating a new item_balance_list view
 * per call. Each row shows the real pay amount with 元 appended and an optional discount title. It
 * takes one of three looks. An entry that can't be clicked is gray with white text. A clickable,
 * checked one is blue with white text. A clickable, unchecked one is outlined with master_color
 * text.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.BalanceBean;

import java.util.List;

/**
 * 描述：充值项列表
 */

public class BalanceListAdapter extends BaseAdapter {

  private Context mContext;
  private List<BalanceBean> mListBalance;
  private LayoutInflater mLayoutInflater;

  public BalanceListAdapter(Context context, List<BalanceBean> listBalance) {
    mContext = context;
    mListBalance = listBalance;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return mListBalance.size();
  }

  @Override
  public Object getItem(int position) {
    return mListBalance.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Each call inflates a fresh row and never reuses convertView, so every row starts from the
    // layout's defaults before the branches below style it.
    BalanceBean balanceBean = mListBalance.get(position);
    //对获取到的数据进行处理即可
    View view = mLayoutInflater.inflate(R.layout.item_balance_list, null);
    //充值的现金
    TextView itemTextPayMoney = (TextView) view.findViewById(R.id.act_balance_pay_money);
    //背景
    LinearLayout itemLayoutBg = (LinearLayout) view.findViewById(R.id.act_balance_item_layout_bg);
    //折扣
    TextView itemTextPayDiscount = (TextView) view.findViewById(R.id.act_balance_pay_discount);

    //设置现金内容
    itemTextPayMoney.setText(balanceBean.getEventRealpay() + "元");

    //设置折扣
    if (!TextUtils.isEmpty(balanceBean.getEventTitle())) {
      // TextUtils.isEmpty treats null and empty alike, so either one hides the discount line with
      // GONE and frees its space.
      itemTextPayDiscount.setText(balanceBean.getEventTitle());
      itemTextPayDiscount.setVisibility(View.VISIBLE);
    } else {
      itemTextPayDiscount.setVisibility(View.GONE);
    }

    //是否允许点击
    if (balanceBean.getIsClick() == 1) {
      //是否选中
      if (balanceBean.isCheck()) {
        // Example: isClick 1 with isCheck true gives the blue picked background and white text;
        // isClick 1 unchecked gives the outline and master_color text.
        itemLayoutBg.setBackgroundResource(R.mipmap.recharge_tu_pick_blue);
        itemTextPayMoney.setTextColor(mContext.getResources().getColor(R.color.white));
        itemTextPayDiscount.setTextColor(mContext.getResources().getColor(R.color.white));
      } else {
        itemLayoutBg.setBackgroundResource(R.mipmap.recharge_tu_kuang);
        itemTextPayMoney.setTextColor(mContext.getResources().getColor(R.color.master_color));
        itemTextPayDiscount.setTextColor(mContext.getResources().getColor(R.color.master_color));
      }
    } else {
      //设置背景为灰色
      itemLayoutBg.setBackgroundResource(R.mipmap.recharge_tu_gray);
      //字体设置为白色
      itemTextPayMoney.setTextColor(mContext.getResources().getColor(R.color.white));
      // Any isClick other than 1, such as 0, lands here regardless of isCheck, so a non-clickable
      // entry always shows gray with white text.
      itemTextPayDiscount.setTextColor(mContext.getResources().getColor(R.color.white));
    }
    return view;
  }
}
