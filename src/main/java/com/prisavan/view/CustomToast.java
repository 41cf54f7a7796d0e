/*
 * Wraps a Toast built from either a string or a string resource. The constructor is private, so
 * instances come only from create or makeText, and show displays the wrapped toast.
 */
package com.prisavan.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast的简单封装
 */
public class CustomToast {
    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    public static CustomToast create(Context context, String text, int duration) {
        return new CustomToast(Toast.makeText(context, text, duration));
    }

    public static CustomToast makeText(Context context, int resId, int duration) {
        return new CustomToast(Toast.makeText(context, resId, duration));
    }

    public void show() {
        toast.show();
    }
}
