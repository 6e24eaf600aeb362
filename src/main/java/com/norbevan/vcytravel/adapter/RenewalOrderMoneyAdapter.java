/*
 * Shows the money lines of a long-rental order, one row per ListMoneyLongOrderBean, with the
 * entry's name and its amount rendered from HTML. Each row shows the prompt icon only when the
 * entry has tip text. It shows the event icon, loaded through Glide, only when the entry has an
 * event URL. Tapping the prompt opens dialogQuestionExplain with the entry's name as title and its
 * tip as the first message; the red and second-message parts are passed empty. The list is stored
 * as given, so rows reflect whatever the caller's list holds when they are drawn.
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
 * 长租订单的显示金额及补款金额的列表适配器
 */

public class RenewalOrderMoneyAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Read directly by getCount, getItem and getView, so it must not be null; getCount calls
     * size() on it.
     */
    private List<RenewalInfoBean.ListMoneyLongOrderBean>mListMoney;
    public RenewalOrderMoneyAdapter(Context context, List<RenewalInfoBean.ListMoneyLongOrderBean>listMoney) {
        mContext=context;
        mListMoney=listMoney;
        mLayoutInflater=LayoutInflater.from(context);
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
        // Every call inflates a new row instead of using the passed view, so no visibility or
        // listener state carries over from an earlier row.
        view=mLayoutInflater.inflate(R.layout.item_renewal_money_list,null);
        TextView tvName=view.findViewById(R.id.tv_name);
        TextView tvMoney=view.findViewById(R.id.tv_money);
        tvName.setText(mListMoney.get(i).getName());
        // The amount string is parsed as HTML, so markup inside it is rendered as formatting
        // rather than shown as text.
        tvMoney.setText(Html.fromHtml(mListMoney.get(i).getMoney()));
        ImageView ivTipJump = view.findViewById(R.id.iv_prompt);
        ImageView iconImage = view.findViewById(R.id.image_icon);

        // Both branches set visibility, so a null or empty tip always hides the prompt; a visible
        // prompt therefore guarantees a non-empty tip for the click handler.
        if (!TextUtils.isEmpty(mListMoney.get(i).getTip())) {
            ivTipJump.setVisibility(View.VISIBLE);
        } else {
            ivTipJump.setVisibility(View.GONE);
        }
        // The icon is loaded only when a URL exists; otherwise the view is removed from layout
        // with GONE rather than left blank.
        if (!TextUtils.isEmpty(mListMoney.get(i).getEventUrl())) {
            iconImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mListMoney.get(i).getEventUrl()).into(iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }
        ivTipJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this row's position and reads the list when clicked, so it
                // shows the entry at that index at click time.
                dialogQuestionExplain(mListMoney.get(i).getName(),mListMoney.get(i).getTip(),"","","",true);
            }
        });
        return view;
    }

    /**
     * 填空式对话框
     */
    private void dialogQuestionExplain(String title, String explain1, String explain1Red, String explain2, String explain2Red, boolean isCenter) {
        // Builds a dialog from custom_dialog_question_explain. It shows the title, then explain1
        // followed by explain1Red in red, then an optional second line built the same way, and an
        // OK button that dismisses it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // show() runs before setContentView because AlertDialog installs its own content when
        // first shown, which would replace the custom layout if set earlier.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tvTitle = layout.findViewById(R.id.tv_dialog_title);
        TextView tvExplain1 = layout.findViewById(R.id.tv_dialog_message1);
        TextView tvExplain2 = layout.findViewById(R.id.tv_dialog_message2);
        LinearLayout llExplain = (LinearLayout) layout.findViewById(R.id.ll_dialog_content);
        TextView yes = layout.findViewById(R.id.tv_ok);
        tvTitle.setText(title);
        SpannableStringBuilder style = new SpannableStringBuilder(explain1 + explain1Red);
        // The red span covers only the suffix. For explain1 "Fee" (3 chars) and explain1Red "20",
        // it spans 3 to 5. With the empty red part that getView passes, start equals end and
        // nothing is coloured.
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), explain1.length(), explain1.length() + explain1Red.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvExplain1.setText(style);
        tvExplain1.setGravity(Gravity.CENTER_HORIZONTAL);
        tvExplain2.setGravity(Gravity.CENTER_HORIZONTAL);
        // getView always passes an empty explain2, so from this adapter the second message is
        // always hidden.
        if (!TextUtils.isEmpty(explain2)) {
            SpannableStringBuilder style2 = new SpannableStringBuilder(explain2 + explain2Red);
            style2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), explain2.length(), explain2.length() + explain2Red.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvExplain2.setText(style2);
        } else {
            tvExplain2.setVisibility(View.GONE);

        }
        // getView always passes true, so the content block is horizontally centred.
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
