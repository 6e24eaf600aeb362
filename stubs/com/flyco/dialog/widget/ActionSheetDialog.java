/*
 * Stand-in for FlycoDialog's com.flyco.dialog.widget.ActionSheetDialog (not served): an Android
 * Dialog at the bottom of the screen with a title, one row per item and a cancel row. Tapping a
 * row tells the OnOperItemClickL (the listener dismisses); cancel dismisses. The look setters
 * return the dialog so they chain; they apply when the dialog is shown.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * Builds the sheet's views once in onCreate and applies the stored title, list and cancel settings
 * in onStart, which runs on each show, so a setter called while the sheet is showing takes effect
 * only the next time it is shown.
 */
public class ActionSheetDialog extends Dialog {

    private final String[] mItems;
    private OnOperItemClickL mOnOperItemClickL;

    private String mTitle = "提示";
    private int mTitleBgColor = Color.WHITE;
    private int mTitleTextColor = Color.GRAY;
    private float mTitleTextSizeSp = 14.5f;
    private int mListBgColor = Color.WHITE;
    private int mItemTextColor = Color.BLACK;
    private float mItemTextSizeSp = 17f;
    private String mCancelText = "取消";
    private int mCancelTextColor = Color.BLACK;
    private LayoutAnimationController mLayoutAnimation;

    private TextView mTitleView;
    private ListView mListView;
    private TextView mCancelView;

    /** animateView: a view the original animates the sheet from; here the sheet just appears. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items == null ? new String[0] : items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(pad, pad, pad, pad);
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mListView = new ListView(context);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCancelView = new TextView(context);
        mCancelView.setGravity(Gravity.CENTER);
        mCancelView.setPadding(pad, pad, pad, pad);
        mCancelView.setBackgroundColor(Color.WHITE);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = (int) (8 * density);
        root.addView(mCancelView, cancelParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTitleView.setText(mTitle);
        mTitleView.setTextColor(mTitleTextColor);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSizeSp);
        mTitleView.setBackgroundColor(mTitleBgColor);
        mTitleView.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);

        mListView.setBackgroundColor(mListBgColor);
        mListView.setLayoutAnimation(mLayoutAnimation);
        mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                row.setTextColor(mItemTextColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSizeSp);
                return row;
            }
        });

        mCancelView.setText(mCancelText);
        mCancelView.setTextColor(mCancelTextColor);
        mCancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSizeSp);
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    public ActionSheetDialog title(String title) {
        mTitle = title;
        return this;
    }

    public ActionSheetDialog titleBgColor(int color) {
        mTitleBgColor = color;
        return this;
    }

    public ActionSheetDialog titleTextColor(int color) {
        mTitleTextColor = color;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float sizeSp) {
        mTitleTextSizeSp = sizeSp;
        return this;
    }

    public ActionSheetDialog lvBgColor(int color) {
        mListBgColor = color;
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    public ActionSheetDialog cancelText(String text) {
        mCancelText = text;
        return this;
    }

    /** Colour of the cancel text. */
    public ActionSheetDialog cancelText(int color) {
        mCancelTextColor = color;
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        mLayoutAnimation = animation;
        return this;
    }

    /** Closes the sheet at once. */
    public void superDismiss() {
        super.dismiss();
    }
}
