/*
 * Shows a list of basic cost entries, each row giving a name and an amount, with a prompt icon
 * that appears only for entries that carry a tip. getView builds each row from the list passed to
 * the constructor. Tapping the icon calls dialogQuestionExplain, which opens a custom dialog
 * titled with the entry name and showing the tip as its body. The stored context is used both for
 * inflating and for building the dialog, so it must be one that can host a dialog window.
 */
package com.norbevan.vcytravel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.LongOrderDetailBean;

import java.util.List;

public class BasicCostListAdapter extends BaseAdapter {

    /**
     * Besides the inflater, this is used for the dialog builder and for looking up the red color
     * resource.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stored as given, without a copy; every count, item and row lookup reads it.
     */
    private List<LongOrderDetailBean.ListBasicCostBean> mListContext;

    public BasicCostListAdapter(Context context, List<LongOrderDetailBean.ListBasicCostBean> list) {
        this.mContext = context;
        this.mListContext = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The count equals the list size, so a null list passed to the constructor fails here.
     */
    public int getCount() {
        return this.mListContext.size();
    }

    public Object getItem(int position) {
        return this.mListContext.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated with no parent on every call; convertView is not reused.
        View itemView = mLayoutInflater.inflate(R.layout.item_basic_const_list, null);

        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        tv_name.setText(this.mListContext.get(position).getName());
        tv_money.setText(this.mListContext.get(position).getMoney());

        ImageView iv_prompt = (ImageView) itemView.findViewById(R.id.iv_prompt);
        // The icon shows only for a non-null, non-empty tip. Because a GONE view cannot be tapped,
        // the dialog below opens only for entries that have a tip.
        if (!TextUtils.isEmpty(this.mListContext.get(position).getTip())) {
            iv_prompt.setVisibility(View.VISIBLE);
        } else {
            iv_prompt.setVisibility(View.GONE);
        }

        iv_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is passed as the plain first message, with empty strings for the red
                // part and the second line. The dialog therefore shows only the title and the tip,
                // horizontally centered.
                dialogQuestionExplain(mListContext.get(position).getName(), mListContext.get(position).getTip(), "", "", "", true);
            }
        });

        return itemView;
    }


    /**
     * 费用说明 自定义Diy Dialog
     */
    private void dialogQuestionExplain(String title, String message1,
                                       String message2, String red_text1, String red_text2, boolean center) {
        // Builds the dialog from a custom layout. It shows the title, then message1 followed by
        // message2 in red, then an optional second line of red_text1 followed by red_text2 in red;
        // center chooses the content gravity.
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.custom_dialog_question_explain, null);

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The window content is replaced only after show(). AlertDialog installs its own layout
        // when it is first shown, which would override an earlier setContentView.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        TextView tv_title, tv_ok;
        TextView tv_message1, tv_message2;
        LinearLayout ll_dialog_content;

        tv_title = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        tv_message1 = (TextView) dialogView.findViewById(R.id.tv_dialog_message1);
        tv_message2 = (TextView) dialogView.findViewById(R.id.tv_dialog_message2);
        ll_dialog_content = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_content);
        tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);

        tv_title.setText(title);

        // The red span runs from the end of message1 to the end of the joined text. For example,
        // message1 "abc" and message2 "de" give "abcde" with [3,5) red. With an empty message2 the
        // span has zero width, so the whole text keeps the default color.
        String realmessage = message1 + message2;
        SpannableStringBuilder style = new SpannableStringBuilder(realmessage);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), message1.length(), message1.length() + message2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_message1.setText(style);

        tv_message1.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_message2.setGravity(Gravity.CENTER_HORIZONTAL);

        // An empty or null red_text1 hides the second line entirely, even if red_text2 has text.
        if (!TextUtils.isEmpty(red_text1)) {
            String str = red_text1 + red_text2;
            SpannableStringBuilder style2 = new SpannableStringBuilder(str);
            style2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), red_text1.length(), red_text1.length() + red_text2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_message2.setText(style2);
        } else {
            tv_message2.setVisibility(View.GONE);
        }

        // When center is true the content is horizontally centered; when false it is vertically
        // centered instead.
        if (center) {
            ll_dialog_content.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            ll_dialog_content.setGravity(Gravity.CENTER_VERTICAL);
        }

        // The OK text only dismisses the dialog; the dialog reference is final so that this
        // listener can reach it.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
