/*
 * Lists a user's past help requests in a RecyclerView, one item_ask_history row each, with time,
 * name, status, code, avatar and service type. The status text is colored by its numeric code. A
 * tap on the row goes to a listener set through setOnItemClickListener. The evaluate text shows
 * only for entries not yet evaluated and opens that order's history detail screen with openWindow
 * set. setData swaps the list reference and redraws every row.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.UserServiceHistoryDetailActivity;
import com.norbevan.vcytravel.net.result.AskHelpHistoryBean;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.List;

/**
 * 描述：请求帮助的历史
 */

public class AskHistoryAdapter extends RecyclerView.Adapter<AskHistoryAdapter.ViewHolder> {

  private OnItemClickListener mOnItemClickListener;
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  private List<AskHelpHistoryBean.HistoryBean> mListHistory;

  /**
   * mContext drives Glide, status colors and startActivity, so an activity context fits; the list
   * is kept by reference and must be non-null.
   */
  public AskHistoryAdapter(Context context, List<AskHelpHistoryBean.HistoryBean> listHistiry) {
    mContext = context;
    mListHistory = listHistiry;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.item_ask_history, parent, false);
    ViewHolder viewHolder = new ViewHolder(view, parent.getContext());
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    final AskHelpHistoryBean.HistoryBean historyBean = mListHistory.get(position);
    //设置时间
    viewHolder.mTextTime.setText(historyBean.getWishTime());
    //设置名字
    viewHolder.mTextName.setText(historyBean.getWishName());
    //设置状态
    viewHolder.mTextStatus.setText(historyBean.getWishStatus());
    //设置编号
    viewHolder.mTextId.setText(historyBean.getWishUserCode());

    //绑定点击事件
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      // The position is captured at bind time, while mOnItemClickListener is read only on tap, so
      // the listener has to be set before rows are tapped.
      @Override
      public void onClick(View v) {
        //点击整体条目时，出发回调
        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
      }
    });

    //加载头像
    Glide.with(mContext).load(historyBean.getHeadPortrait()).into(viewHolder.mImageHead);
    //服务项名字
    viewHolder.mTextServiceName.setText(historyBean.getWishType());
    //根据状态判段状态位颜色
    CommonUtils.setTextHighColor(mContext, viewHolder.mTextStatus, historyBean.getStatus());
    //评论按钮是否显示
    viewHolder.mTextBtnEvaluate.setVisibility(historyBean.getIsEvaluation() == 0 ? View.VISIBLE : View.GONE);
    // Example: getIsEvaluation() of 0 shows the button; 1 hides it with GONE. This listener is set
    // either way, but a GONE view receives no taps.
    viewHolder.mTextBtnEvaluate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //前往评论页面
        Bundle bundle = new Bundle();
        // The detail screen gets the order id under key id and openWindow as true, taken from the
        // entry captured when the row was bound.
        bundle.putInt("id", historyBean.getWishAngleServiceOrderId());
        bundle.putBoolean("openWindow", Boolean.TRUE);
        Intent intent = new Intent(mContext, UserServiceHistoryDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
      }
    });


  }

  @Override
  public int getItemCount() {
    return mListHistory.size();
  }

  /**
   * 设置数据
   *
   * @param listHistory
   */
  public void setData(List<AskHelpHistoryBean.HistoryBean> listHistory) {
    mListHistory = listHistory;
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

    TextView mTextTime;
    TextView mTextName;
    TextView mTextStatus;
    TextView mTextId;
    ImageView mImageHead;
    TextView mTextServiceName;
    TextView mTextBtnEvaluate;

    public ViewHolder(View itemView) {
      super(itemView);
    }

    public ViewHolder(View itemView, Context context) {
      super(itemView);
      mContext = context;
      ButterKnife.bind(this, itemView);
    }
  }

}
