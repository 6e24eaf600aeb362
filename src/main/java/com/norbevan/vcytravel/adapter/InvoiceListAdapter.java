/*
 * Supplies ListView rows for invoices, one item_invoice_list row per InvoiceListBean.DataBean.
 * Each row shows the amount, the invoice name and a state string rendered from HTML.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.InvoiceListBean;

import java.util.List;

public class InvoiceListAdapter extends BaseAdapter {

    private List<InvoiceListBean.DataBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public InvoiceListAdapter(Context context, List<InvoiceListBean.DataBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is used exactly as given and must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InvoiceListBean.DataBean dataBean = mList.get(i);
        // Each call inflates a new row without a parent, so the recycled view passed in is not
        // reused and every row is built from scratch.
        view = mLayoutInflater.inflate(R.layout.item_invoice_list, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTextMoney.setText(dataBean.getMoney());
        viewHolder.mTextName.setText(dataBean.getInvoiceName());
        // The state string may carry markup, which Html.fromHtml renders as styled text.
        viewHolder.mTextState.setText(Html.fromHtml(dataBean.getStateStr()));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.text_money)
        TextView mTextMoney;
        @BindView(R.id.text_name)
        TextView mTextName;
        @BindView(R.id.text_state)
        TextView mTextState;

        /**
         * ButterKnife fills the three annotated fields from the freshly inflated row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
