package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.EvaluationGridBean;

import java.util.List;

public class EvaluateGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<EvaluationGridBean> mListEvaluation;

    public EvaluateGridAdapter(Context mContext, List<EvaluationGridBean> mListEvaluation) {
        this.mContext = mContext;
        this.mListEvaluation = mListEvaluation;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list is read directly on each call, so it must not be null.
        return mListEvaluation.size();
    }

    @Override
    public Object getItem(int position) {
        return mListEvaluation.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null root means the cell's root layout params from XML are not applied, and the grid
        // assigns its own.
        View view = mLayoutInflater.inflate(R.layout.item_evaluation_grid, null);
        EvaluationGridBean evaluationGridBean = mListEvaluation.get(position);
        TextView textContent = (TextView) view.findViewById(R.id.text_content);
        textContent.setText(evaluationGridBean.getDescription());
        // Checked beans get the filled blue background with white text. Unchecked beans get the
        // outlined background with text in the master color.
        if (evaluationGridBean.isChecked()) {
            textContent.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
            textContent.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            textContent.setBackgroundResource(R.drawable.btn_radiu_bg_blue_quan);
            textContent.setTextColor(mContext.getResources().getColor(R.color.master_color));
        }
        return view;
    }
}
