/*
 * Shows the money lines of a renewal order, one row per ListMoneyContinuedBean, with the entry's
 * name and its amount rendered from HTML. The prompt icon appears only for entries with tip text.
 * The event icon appears, loaded through Glide, only for entries with an event URL. Tapping the
 * prompt passes the entry's name and tip to dialogQuestionExplain, which builds a one-button
 * explanation dialog. The list reference is kept as given, so later changes to the caller's list
 * show up the next time rows are drawn.
 */
package com.norbevan.vcytravel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.RenewalInfoBean;

import java.util.List;

/**
 * 续租订单的显示金额及补款金额的列表适配器
 */

public class RenewalRenewalMoneyAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Used directly by getCount, getItem and getView, so a null list makes the first getCount call
     * throw.
     */
    private List<RenewalInfoBean.ListMoneyContinuedBean> mListMoney;

    public RenewalRenewalMoneyAdapter(Context context, List<RenewalInfoBean.ListMoneyContinuedBean> listMoney) {
        mContext = context;
        mListMoney = listMoney;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListMoney.size();
    }

    @Override
    public Object getItem(int i) {
        return mListMoney.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, ignoring the passed view, so each row starts from
        // the layout's default visibility and has no earlier listener.
        view = mLayoutInflater.inflate(R.layout.item_renewal_money_list, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvMoney = view.findViewById(R.id.tv_money);

        tvName.setText(mListMoney.get(i).getName());
        // HTML parsing lets the server-supplied amount carry formatting markup that is rendered
        // rather than printed.
        tvMoney.setText(Html.fromHtml(mListMoney.get(i).getMoney()));

        ImageView ivTipJump = view.findViewById(R.id.iv_prompt);
        ImageView iconImage = view.findViewById(R.id.image_icon);

        // Null or empty tips hide the prompt, so the click handler only ever runs for entries that
        // have tip text.
        if (!TextUtils.isEmpty(mListMoney.get(i).getTip())) {
            ivTipJump.setVisibility(View.VISIBLE);
        } else {
            ivTipJump.setVisibility(View.GONE);
        }
        // Without an event URL the icon is set GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(mListMoney.get(i).getEventUrl())) {
            iconImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mListMoney.get(i).getEventUrl()).into(iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        ivTipJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is final so this listener keeps its own row's index and fetches that entry
                // when tapped.
                dialogQuestionExplain(mListMoney.get(i).getName(), mListMoney.get(i).getTip(), "", "", "", true);
            }
        });
        return view;
    }

    /**
     * 填空式对话框
     */
    private void dialogQuestionExplain(String title, String explain1, String explain1Red, String explain2, String explain2Red, boolean isCenter) {
        // Shows a dialog with a title, explain1 with explain1Red appended in red, an optional
        // second line in the same form, and an OK button that closes it. isCenter picks the
        // content block's gravity.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The dialog must be shown before setContentView, since AlertDialog sets up its own
        // content on first show and would overwrite the custom layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tvTitle = layout.findViewById(R.id.tv_dialog_title);
        TextView tvExplain1 = layout.findViewById(R.id.tv_dialog_message1);
        TextView tvExplain2 = layout.findViewById(R.id.tv_dialog_message2);
        LinearLayout llExplain = (LinearLayout) layout.findViewById(R.id.ll_dialog_content);
        TextView yes = layout.findViewById(R.id.tv_ok);
        tvTitle.setText(title);
        SpannableStringBuilder style = new SpannableStringBuilder(explain1 + explain1Red);
        // Only the explain1Red part is coloured. For explain1 "Total: " (7 chars) and explain1Red
        // "50", the span runs from 7 to 9. When explain1Red is empty, as getView passes, the span
        // is empty.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), explain1.length(), explain1.length() + explain1Red.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvExplain1.setText(style);
        tvExplain1.setGravity(Gravity.CENTER_HORIZONTAL);
        tvExplain2.setGravity(Gravity.CENTER_HORIZONTAL);
        // The second line is hidden when explain2 is empty, which is always the case for calls
        // from getView.
        if (!TextUtils.isEmpty(explain2)) {
            SpannableStringBuilder style2 = new SpannableStringBuilder(explain2 + explain2Red);
            style2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), explain2.length(), explain2.length() + explain2Red.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvExplain2.setText(style2);
        } else {
            tvExplain2.setVisibility(View.GONE);

        }
        // Calls from getView pass true, choosing horizontal centring.
        if (isCenter) {
            llExplain.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            llExplain.setGravity(Gravity.CENTER_VERTICAL);
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
