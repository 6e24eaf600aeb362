/*
 * A full-width popup with camera, gallery and cancel buttons that all report to one
 * caller-supplied listener. The popup never dismisses itself on a click.
 */
package com.norbevan.vcytravel.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norbevan.vcytravel.R;

/**
 * 底部弹出的选择菜单：拍照(btn_select_camera)、从相册选择(btn_select_file)、取消，
 * 选择交给调用方的监听处理（监听里负责dismiss）。
 */
public class GenderPopupWindow extends PopupWindow {

    public GenderPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_select_photo, null);
        menuView.findViewById(R.id.btn_select_camera).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_select_file).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_select_cancel).setOnClickListener(itemsOnClick);

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives the back key and outside touches.
        setFocusable(true);
        setOutsideTouchable(true);
        // Setting a background drawable is what lets touches outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }
}
