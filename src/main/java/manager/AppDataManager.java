/*
 * Process-wide singleton over default preferences and App's static fields. It hands out a saved
 * jump target once and records when the notification dialog was closed. On exit, it clears pending
 * navigation state.
 */
package manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.JumpParam;

/**
 * 应用数据：待跳转界面、通知弹窗记录及退出时的清理
 */
public class AppDataManager {
    private static final AppDataManager instance = new AppDataManager();

    public static AppDataManager getInstance() {
        return instance;
    }

    /**
     * 取出保存的待跳转界面，读取后即删除
     */
    public JumpParam getJumpParam(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString("jump_param", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Removed before parsing, so even a value that fails to parse is gone and each saved
        // target is returned at most once.
        prefs.edit().remove("jump_param").apply();
        return new Gson().fromJson(json, JumpParam.class);
    }

    public void onNotificationDialogClosed(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("notification_dialog_closed", System.currentTimeMillis()).apply();
    }

    /**
     * 清除本次运行的待处理状态，下次启动时重新展示广告
     */
    public void onAppExit(Context context) {
        // -1 matches App's initial values, meaning nothing is pending.
        App.pendingTab = -1;
        App.pendingCourseId = -1;
        App.pendingCategory = null;
        App.pendingClassCourse = null;
        // Only the ad reset flag is raised; adChanged and the other App fields are left as they
        // are.
        App.resetAdShow = true;
    }
}
