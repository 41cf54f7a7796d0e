/*
 * Application subclass that keeps a static handle to itself and tracks every created Activity so
 * exitApp can finish them all. It also holds process-wide state in static and instance fields that
 * other classes read and write. baseUrl, market and getInstance only become valid once onCreate
 * has run, because they are set there. getUser reads the saved user from default preferences and,
 * as a side effect, updates isVisitor.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceInfo;

public class App extends Application {
    private static App instance;
    // 打开中的Activity，退出应用时逐个关闭
    private static final List<Activity> activities = new ArrayList<>();
    // 服务器地址及渠道，取自设置（字符串资源）
    public static String baseUrl;
    public static String market;
    public static boolean isOffline;
    public static boolean isMember;
    public static String memberCourseId = "";
    public static boolean isVisitor;
    public static boolean countOnline;
    /**
     * -1 means no pending tab or course; AppDataManager.onAppExit resets both to -1.
     */
    public static int pendingTab = -1;
    public static int pendingCourseId = -1;
    public static HomeSelectCourse pendingCategory;
    public static HomeSelectCourse.CourseListBean pendingClassCourse;
    public static int currentTab;
    public static boolean resetAdShow;
    public static boolean adChanged;
    public HomeSelectCourse selectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    // 首页启动时发送GrowingIO绑定信息
    public boolean needBindGio = true;
    public boolean chatConnected;
    /**
     * updateOnlineCount never takes this below zero.
     */
    public int onlineCount;
    private MainActivity mainActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this application to anything that runs after onCreate.
        instance = this;
        baseUrl = getString(R.string.base_url);
        market = getString(R.string.market);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are added on creation and removed on destruction, so the list holds
                // only Activities not yet destroyed.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 偏好设置中保存的用户，没有时为游客
     */
    public static User getUser(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("user", null);
        // isVisitor is reassigned on every call. When no "user" JSON is stored, or it is empty, it
        // becomes true and a blank User is returned without parsing.
        isVisitor = TextUtils.isEmpty(json);
        return isVisitor ? new User() : new Gson().fromJson(json, User.class);
    }

    public static String getUuid(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String getPhoneUuid(Context context) {
        return getUuid(context);
    }

    /**
     * 关闭所有打开的Activity
     */
    public static void exitApp() {
        // Iterates over a copy because finishing an Activity leads to onActivityDestroyed removing
        // it from the list, and iterating the live list could change it mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void connectChat() {
        chatConnected = true;
    }

    public void disconnectChat() {
        chatConnected = false;
    }

    public void addOnlineCount() {
        onlineCount++;
    }

    public void updateOnlineCount() {
        // The guard keeps the count at zero or above when add and update calls are unbalanced.
        if (onlineCount > 0) {
            onlineCount--;
        }
    }
}
