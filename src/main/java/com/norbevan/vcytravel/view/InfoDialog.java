/*
 * Shows a one-button message dialog: the constructor stores the title and message, onCreate
 * inflates the layout and fills both texts, and the button's only action is to dismiss.
 */
package com.norbevan.vcytravel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norbevan.vcytravel.R;

/**
 * 提示信息对话框：标题、内容和一个“知道了”按钮，点按钮关闭。
 */
public class InfoDialog extends Dialog {

    private final String title;
    private final String message;

    public InfoDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content is set; without it a system title bar appears above the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        if (getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so the layout's own background shows instead
            // of the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ((TextView) findViewById(R.id.tv_info_title)).setText(title);
        ((TextView) findViewById(R.id.tv_info_message)).setText(message);
        findViewById(R.id.btn_info_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
