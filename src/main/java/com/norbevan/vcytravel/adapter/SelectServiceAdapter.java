/*
 * Fills a list with one row per change-service entry, showing its name, its money and a check box.
 * The box is ticked from the entry's isCheck value and shown or hidden by a flag set in the
 * constructor or through setShowCheckBox. Tapping a row's prompt icon opens a dialog built by
 * dialogQuestionExplain, titled with the entry's name and showing its remark. getCount and getView
 * read the list passed in at construction at the time they are called.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.LongOrderDetailBean;

import java.util.List;

public class SelectServiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<LongOrderDetailBean.ListChangeServiceBean> mListContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Controls check box visibility for rows built after it is set: true shows the box, and false
     * removes it from the layout (GONE).
     */
    private boolean mIsShowCheckBox;

    public SelectServiceAdapter(Context mContext, List<LongOrderDetailBean.ListChangeServiceBean> listContext, boolean isShowCheckBox) {
        this.mContext = mContext;
        this.mListContext = listContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mIsShowCheckBox = isShowCheckBox;
    }

    /**
     * Changes only the flag. Rows already on screen keep their old check box visibility until the
     * list rebuilds them, for example after notifyDataSetChanged on this adapter.
     */
    public void setShowCheckBox(boolean mIsShowCheckBox) {
        this.mIsShowCheckBox = mIsShowCheckBox;
    }

    @Override
    public int getCount() {
        return mListContext.size();
    }

    @Override
    public Object getItem(int position) {
        return mListContext.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call without reusing convertView, so each row's views and
        // listener are created fresh for the given position.
        View view = mLayoutInflater.inflate(R.layout.item_select_serverice_list, null);
        TextView tvName = (TextView)view.findViewById(R.id.tv_name);
        TextView tvMoney = (TextView)view.findViewById(R.id.tv_money);
        ImageView iv_prompt = (ImageView)view.findViewById(R.id.iv_prompt);
        CheckBox cbServerice = (CheckBox)view.findViewById(R.id.cb_serverice);
        // Name and remark are captured as finals because the click listener below runs later and
        // needs the values for this position.
        final String serverName = mListContext.get(position).getName();
        final String serverExplain = mListContext.get(position).getRemark();
        tvName.setText(mListContext.get(position).getName());
        tvMoney.setText(mListContext.get(position).getMoney());

        iv_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the remark as the black part and empty strings for the red part and the
                // second line. The dialog therefore shows the remark in the default colour, hides
                // the second line and centres the content horizontally.
                dialogQuestionExplain(serverName,serverExplain,"","","",true);
            }
        });

        // Only an isCheck value of 1 ticks the box; 0 or any other number leaves it unticked.
        cbServerice.setChecked(mListContext.get(position).getIsCheck() == 1);
        cbServerice.setVisibility(mIsShowCheckBox?View.VISIBLE:View.GONE);
        return view;
    }

    /**
     * Shows a custom dialog with a title, a first line built from messageBlack + messageRed, an
     * optional second line, and an OK button that dismisses it. messageBlack and messageRed must
     * be non-null, because length() is called on both.
     */
    private void dialogQuestionExplain(String title, String messageBlack, String messageRed, String messageBlack2, String messageRed2, boolean isLingerCenter) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_question_explain, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The content view is set after show(), so the dialog window displays the inflated layout
        // in place of its default alert content.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_title = (TextView) layout.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message1 = (TextView) layout.findViewById(R.id.tv_dialog_message1);
        TextView tv_dialog_message2 = (TextView) layout.findViewById(R.id.tv_dialog_message2);
        LinearLayout ll_dialog_content = (LinearLayout) layout.findViewById(R.id.ll_dialog_content);
        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
        tv_dialog_title.setText(title);
        SpannableStringBuilder builder = new SpannableStringBuilder(messageBlack + messageRed);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
        // The red span covers the messageRed part. With messageBlack "abc" and messageRed "de",
        // it runs from 3 to 5. If messageRed is empty, the span is empty and the line keeps its
        // default colour.
        builder.setSpan(redSpan, messageBlack.length(), messageBlack.length() + messageRed.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_dialog_message1.setText(builder);
        tv_dialog_message1.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_dialog_message2.setGravity(Gravity.CENTER_HORIZONTAL);
        // A null or empty messageBlack2 hides the second line (GONE) and messageRed2 is then
        // ignored. Otherwise both are joined, the red span covers messageRed2, and messageRed2
        // must be non-null for its length() call.
        if (!TextUtils.isEmpty(messageBlack2)) {
            SpannableStringBuilder builder2 = new SpannableStringBuilder(messageBlack2 + messageRed2);
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
            builder2.setSpan(redSpan2, messageBlack2.length(), messageBlack2.length() + messageRed2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_dialog_message2.setText(builder2);
        } else {
            tv_dialog_message2.setVisibility(View.GONE);
        }
        // isLingerCenter picks the content container's gravity: true centres children
        // horizontally, and false centres them vertically.
        if (isLingerCenter) {
            ll_dialog_content.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            ll_dialog_content.setGravity(Gravity.CENTER_VERTICAL);
        }
        // The OK button closes the dialog through the final reference captured above.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
