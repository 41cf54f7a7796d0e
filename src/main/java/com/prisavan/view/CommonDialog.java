/*
 * Two-button dialog that fills a title, a message and left and right buttons from strings, hiding
 * any view whose text is null or empty. Both buttons route to this class's onClick, which closes
 * the dialog before calling the listener for the tapped side.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prisavan.R;

/**
 * 通用提示弹窗：标题、内容、左右两个按钮，文字为空的部分不显示
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private final OnButtonClickListener leftListener, rightListener;

    public CommonDialog(Context context, String title, String msg, String leftText,
                        OnButtonClickListener leftListener, String rightText,
                        OnButtonClickListener rightListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        setText(R.id.dialog_title_tv, title);
        setText(R.id.dialog_msg_tv, msg);
        // setText returns the TextView, so each button gets its click listener in the same
        // statement; a hidden button still has one but cannot be tapped.
        setText(R.id.dialog_left_btn, leftText).setOnClickListener(this);
        setText(R.id.dialog_right_btn, rightText).setOnClickListener(this);
    }

    private TextView setText(int id, String text) {
        TextView tv = findViewById(id);
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so it closes even when that side's
        // listener is null.
        dismiss();
        // Any view other than the left button counts as the right one.
        OnButtonClickListener listener = v.getId() == R.id.dialog_left_btn ? leftListener : rightListener;
        if (listener != null) {
            // The listener receives the button id, so one listener shared by both sides can tell
            // them apart.
            listener.onClick(v.getId(), v);
        }
    }

    public interface OnButtonClickListener {
        void onClick(int id, View view);
    }
}
