/*
 * Click listener for the close button of the notification dialog. It forwards the click, together
 * with the dialog it was built with, to MainActivity.onNotificationCloseClick.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.view.View;

/**
 * 通知权限弹窗的关闭按钮
 */
public class NotificationCloseListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public NotificationCloseListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onNotificationCloseClick(dialog, v);
    }
}
