/*
 * Lists a user's points operations in a RecyclerView, one item_integral_list row per
 * ListUserScoreOperationExtBean. Each row shows the remark, the creation time and a signed score.
 * The sign and colour depend on the score type, and the holder records the position it was last
 * bound to.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.IntegralListBean;

import java.util.List;

public class IntegralInfoAdapter extends RecyclerView.Adapter<IntegralInfoAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<IntegralListBean.DataBean.ListUserScoreOperationExtBean> mListIntegralBean;

    public IntegralInfoAdapter(Context context, List<IntegralListBean.DataBean.ListUserScoreOperationExtBean> list) {
        mContext = context;
        mListIntegralBean = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public IntegralInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_integral_list, parent, false);
        // Inflated against the parent without attaching, so the layout's root layout parameters are applied.
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final IntegralInfoAdapter.ViewHolder holder, int position) {
        // The position is recorded on the holder at each bind; nothing shown here reads it back.
        holder.setmPosition(position);
        IntegralListBean.DataBean.ListUserScoreOperationExtBean bean = mListIntegralBean.get(position);
        holder.mTextType.setText(bean.getRemark());
        holder.mTextTime.setText(bean.getCreateTimeString());
        // A positive score type shows the score as spent. For example, type 1 with score 20 gives
        // "-20" in master_color, while type 0 or below gives "+20" in assist_color.
        if (bean.getScoreType() > 0) {
            holder.mTextNum.setText("-" + bean.getScore());
            // Text and colour are set in both branches, so a reused holder never keeps the
            // previous row's colour.
            holder.mTextNum.setTextColor(mContext.getResources().getColor(R.color.master_color));
        } else {
            holder.mTextNum.setText("+" + bean.getScore());
            holder.mTextNum.setTextColor(mContext.getResources().getColor(R.color.assist_color));
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield 0.
        if (mListIntegralBean != null && mListIntegralBean.size() > 0) {
            return mListIntegralBean.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Held from construction, but onBindViewHolder uses the adapter's own context for colours
         * instead.
         */
        private Context mContext;
        private int mPosition;

        @BindView(R.id.act_integral_info_text_type)
        TextView mTextType;
        @BindView(R.id.act_integral_info_text_time)
        TextView mTextTime;
        @BindView(R.id.act_integral_info_text_num)
        TextView mTextNum;

        public ViewHolder(View view, Context context) {
            super(view);
            mContext = context;
            ButterKnife.bind(this, view);
        }

        public void setmPosition(int position) {
            mPosition = position;
        }
    }
}
