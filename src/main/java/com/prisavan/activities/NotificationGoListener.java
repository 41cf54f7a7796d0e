/*
 * Click listener for the go-to-settings button of the notification dialog. It forwards the click,
 * together with the dialog it was built with, to MainActivity.onNotificationSettingClick.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.view.View;

/**
 * 通知权限弹窗的去开启按钮
 */
public class NotificationGoListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public NotificationGoListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onNotificationSettingClick(dialog, v);
    }
}
