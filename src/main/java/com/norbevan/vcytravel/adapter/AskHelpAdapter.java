/*
 * Supplies help-type entries to an adapter-backed list widget. Each getView call inflates a new
 * item_ask_help view showing the entry's description, on a gray background when its visibility
 * flag is 0 and a blue one otherwise.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.AskHelpBean;

import java.util.List;

/**
 * 描述：请求帮助的类型列表适配器
 */

public class AskHelpAdapter extends BaseAdapter {

  private Context mContext;
  private LayoutInflater mLayoutInflater;
  private List<AskHelpBean.WishListBean> mListWishBean;

  public AskHelpAdapter(Context context, List<AskHelpBean.WishListBean> listWishBean) {
    mContext = context;
    mListWishBean = listWishBean;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return mListWishBean.size();
  }

  @Override
  public Object getItem(int position) {
    return mListWishBean.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every item reports id 0, so item ids carry no meaning for this adapter.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    //对获取到的数据进行处理即可
    View view = mLayoutInflater.inflate(R.layout.item_ask_help, null);
    // convertView is ignored and a new view inflated on each call, so no state from a recycled row
    // carries over.
    TextView itemTextHelpName = (TextView) view.findViewById(R.id.item_text_help_name);
    AskHelpBean.WishListBean wishListBean = mListWishBean.get(position);
    //设置是否显示的背景
    if (wishListBean.getIsVisible() == 0) {
      // Example: getIsVisible() of 0 gives service_tu_gray; 1 or any other value gives
      // service_tu_blue.
      itemTextHelpName.setBackgroundResource(R.mipmap.service_tu_gray);
    } else {
      itemTextHelpName.setBackgroundResource(R.mipmap.service_tu_blue);
    }
    //设置显示的内容
    itemTextHelpName.setText(wishListBean.getDescription());
    return view;
  }
}
