/*
 * Base Activity for the app's screens. It gives subclasses a context, a request tag equal to the
 * simple class name, and a main-thread Handler that forwards each message to handleMessage. It
 * also provides a lazily built loading dialog, toasts and two-button alert dialogs. onRequestError
 * hides the loading dialog and shows a network-error toast. handleMessage and refresh are empty
 * hooks for subclasses to override.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prisavan.R;
import com.prisavan.view.CommonDialog;
import com.prisavan.view.CustomToast;

/**
 * 各界面的基类：加载框、提示、对话框及消息处理
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    // 网络请求的标签
    protected String requestTag;
    protected Handler handler;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // The tag is the runtime class name, so each subclass gets its own tag, such as
        // "SelectSubjectActivity".
        requestTag = getClass().getSimpleName();
        // Returning true marks every message as handled by this callback.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            handleMessage(msg);
            return true;
        });
        super.onCreate(savedInstanceState);
    }

    protected void handleMessage(Message msg) {
    }

    public void showLoading(boolean cancelable) {
        // The dialog is built once and reused; each call only updates cancelable and shows it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        CustomToast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(String title, String msg, String leftText,
                                CommonDialog.OnButtonClickListener leftListener, String rightText,
                                CommonDialog.OnButtonClickListener rightListener) {
        new CommonDialog(this, title, msg, leftText, leftListener, rightText, rightListener).show();
    }

    public void refresh() {
    }

    public void onRequestError() {
        dismissLoading();
        showToast(R.string.network_error);
    }
}
