/*
 * Wraps a full-width PopupWindow that shows a call button and a cancel button. Both clicks go to
 * one caller-supplied listener, which tells them apart by view id; the popup does not dismiss
 * itself on a click.
 */
package com.norbevan.vcytravel.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norbevan.vcytravel.R;

/**
 * 底部弹出的拨号菜单：“呼叫 号码”(call_no) 和 “取消”，点击交给调用方的监听处理。
 * 包装一个PopupWindow，只提供显示和关闭。
 */
public class CallPopupwindow {

    private final PopupWindow popupWindow;

    public CallPopupwindow(Activity context, View.OnClickListener itemsOnClick, String phoneNumber) {
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_call, null);
        Button btnCall = (Button) menuView.findViewById(R.id.call_no);
        Button btnCancel = (Button) menuView.findViewById(R.id.call_cancel);
        // 号码还没取到时只显示“呼叫”
        btnCall.setText(TextUtils.isEmpty(phoneNumber)
                ? context.getString(R.string.popup_call)
                : context.getString(R.string.popup_call) + " " + phoneNumber);
        // Both buttons share the listener, so a click does not close the popup by itself.
        btnCall.setOnClickListener(itemsOnClick);
        btnCancel.setOnClickListener(itemsOnClick);

        // The final true makes the popup focusable, so the back key reaches it.
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches outside close the popup once a background drawable is set, as is done next.
        popupWindow.setOutsideTouchable(true);
        // 半透明背景，点外面可关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    /**
     * 在parent所在窗口里按gravity显示
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Closes the popup; the caller's listener decides when to call this.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
