package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.CreditBean;

import java.util.List;

public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CreditBean.ListUserCreditOperationExtBean> mListCredit;

    public CreditAdapter(Context context, List<CreditBean.ListUserCreditOperationExtBean> listCredit) {
        mContext = context;
        mListCredit = listCredit;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public CreditAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView add the row itself. The parent is given
        // only so the row's root layout params are resolved.
        View view = mLayoutInflater.inflate(R.layout.item_credit_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setmPosition(position);
        CreditBean.ListUserCreditOperationExtBean operationExtBean = mListCredit.get(position);
        holder.mTextType.setText(operationExtBean.getTitle());
        holder.mTextTime.setText(operationExtBean.getTimeString());
        // A status above zero is shown as a deduction: status 1 with score 5 reads "-5" in the
        // master color. A status of zero or below reads "+5" in the assist color.
        if (operationExtBean.getStatus() > 0) {
            holder.mTextNum.setText("-" + operationExtBean.getCreditScore());
            holder.mTextNum.setTextColor(mContext.getResources().getColor(R.color.master_color));
        } else {
            holder.mTextNum.setText("+" + operationExtBean.getCreditScore());
            holder.mTextNum.setTextColor(mContext.getResources().getColor(R.color.assist_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, and an empty list also gives 0.
        if (mListCredit != null && mListCredit.size() > 0) {
            return mListCredit.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextType;
        TextView mTextTime;
        TextView mTextNum;
        private int mPosition;
        private Context mContext;

        public ViewHolder(View view, Context context) {
            super(view);
            mContext = context;
            // Fills the three package-visible TextView fields through the generated ViewBinder.
            // This must happen before onBindViewHolder sets their text.
            ButterKnife.bind(this, view);
        }

        public void setmPosition(int mPosition) {
            this.mPosition = mPosition;
        }
    }
}
