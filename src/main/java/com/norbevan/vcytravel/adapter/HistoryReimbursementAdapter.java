/*
 * Supplies ListView rows for past reimbursement requests, one item_history_reimbursement row per
 * HistoricalReimbursementBean.DataBean. Each row shows the status rendered from HTML, the creation
 * time and the remark, and the remark is hidden when blank.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.HistoricalReimbursementBean;

import java.util.List;

public class HistoryReimbursementAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<HistoricalReimbursementBean.DataBean> mListBean;

    public HistoryReimbursementAdapter(Context context, List<HistoricalReimbursementBean.DataBean> listBean) {
        mContext = context;
        mListBean = listBean;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Assumes a non-null list, since getCount and getItem read it directly.
        return mListBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mListBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HistoricalReimbursementBean.DataBean bean = mListBean.get(i);
        // A fresh row is inflated with no parent on each call. The recycled view passed in is
        // replaced, so no state carries over from an earlier row.
        view = mLayoutInflater.inflate(R.layout.item_history_reimbursement, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // Html.fromHtml turns markup in the status string into styled text instead of showing the
        // tags.
        viewHolder.mTextStatus.setText(Html.fromHtml(bean.getStatestr()));
        viewHolder.mTextTime.setText(bean.getCreateTime());
        viewHolder.mTextReason.setText(bean.getRemark());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the reason line.
        if (TextUtils.isEmpty(bean.getRemark())) {
            viewHolder.mTextReason.setVisibility(View.GONE);
        } else {
            viewHolder.mTextReason.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.text_status)
        TextView mTextStatus;
        @BindView(R.id.text_time)
        TextView mTextTime;
        @BindView(R.id.text_reason)
        TextView mTextReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
