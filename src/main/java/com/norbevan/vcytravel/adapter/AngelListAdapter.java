/*
 * Shows Angel entries in a RecyclerView, one item_angel_list row each, with name, time, distance,
 * code and star rating, and reports row taps to a listener the caller supplies. onCreateViewHolder
 * inflates the row and the holder binds its views through ButterKnife. onBindViewHolder copies one
 * entry into those views and installs the click handler. The list is held by reference, so setData
 * swaps it and redraws every row.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.AngelListBean;

import java.util.List;

/**
 * 描述：心愿天使列表
 */
public class AngelListAdapter extends RecyclerView.Adapter<AngelListAdapter.ViewHolder> {

  private OnItemClickListener mOnItemClickListener;
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  private List<AngelListBean.Angel> mListAngel;

  /**
   * The list is stored as given, not copied, and getItemCount calls size on it, so it must not be
   * null.
   */
  public AngelListAdapter(Context context, List<AngelListBean.Angel> listAngel) {
    mContext = context;
    mListAngel = listAngel;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public AngelListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; parent still supplies
    // the layout params.
    View view = mLayoutInflater.inflate(R.layout.item_angel_list, parent, false);
    AngelListAdapter.ViewHolder viewHolder = new ViewHolder(mContext, view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final AngelListAdapter.ViewHolder viewHolder, final int position) {
    AngelListBean.Angel angel = mListAngel.get(position);

    //设置名字
    viewHolder.mTextName.setText(angel.getWishName());
    //设置时间
    viewHolder.mTextTime.setText(angel.getWishUserTime());
    //设置距离
    viewHolder.mTextDistance.setText(angel.getDistance());
    //设置编号
    viewHolder.mTextId.setText(angel.getWishUserCode());
    //设置评分
    viewHolder.mRatingBar.setRating(angel.getStar());

    //绑定点击事件
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      // The position is captured at bind time, but mOnItemClickListener is read only when the tap
      // happens, so setOnItemClickListener must be called before any row can be tapped.
      @Override
      public void onClick(View v) {
        //点击整体条目时，出发回调
        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mListAngel.size();
  }

  /**
   * 设置数据
   *
   * @param listAngel
   */
  public void setData(List<AngelListBean.Angel> listAngel) {
    mListAngel = listAngel;
    // Makes RecyclerView rebind every visible row from the new list, without per-item change
    // animations.
    notifyDataSetChanged();
  }

  /**
   * RecyclerView 不再和 ListView 一样自带ItemItemClick监听，这里自定义一个
   */
  public interface OnItemClickListener {
    public void onItemClick(View view, int postion);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  /**
   * ViewHolder
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    //上下文
    private Context mContext;

    TextView mTextName;
    TextView mTextTime;
    TextView mTextDistance;
    TextView mTextId;
    RatingBar mRatingBar;

    public ViewHolder(Context context, View itemView) {
      super(itemView);
      mContext = context;

      ButterKnife.bind(this, itemView);
    }
  }

}
