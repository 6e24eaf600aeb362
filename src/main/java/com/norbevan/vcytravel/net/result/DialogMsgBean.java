/*
 * Pairs an Android Dialog with an int time value. It holds the Dialog itself, so the Dialog and
 * its Context stay reachable for as long as this object does.
 */
package com.norbevan.vcytravel.net.result;

import android.app.Dialog;

/**
 * 待显示的提示框及其显示时长，经 EventBus 传递。
 */
public class DialogMsgBean {
    private Dialog dialog;
    /**
     * toolTipTime is a plain int with no unit or range check, and it is 0 when never set.
     */
    private int toolTipTime;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public int getToolTipTime() {
        return toolTipTime;
    }

    public void setToolTipTime(int toolTipTime) {
        this.toolTipTime = toolTipTime;
    }
}
