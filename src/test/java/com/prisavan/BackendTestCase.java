/*
 * Base class for tests that drive the app against the stub Backend running in the same JVM. Before
 * every test, resetApp starts the stub once, points App.baseUrl at it, and cancels, stops and
 * drops HttpUtil's static Volley queue so that no reply meant for an earlier test reaches new
 * activities. It then clears x.Ext's Application and resets App's static tab, pending and ad
 * flags. Subclasses seed preferences with saveCategory and saveDefault, start MainActivity with
 * startMain, and call waitFor until the stub's replies have been handled.
 */
package com.prisavan;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.prisavan.activities.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stub.Backend;
import util.HttpUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Runs the app against the backend stub started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    /**
     * Static, so one server serves every test in the JVM; it is never stopped, and its recorded
     * lists grow across tests.
     */
    protected static Backend backend;
    protected Context context;

    @Before
    public void resetApp() throws Exception {
        if (backend == null) {
            // Port 0 lets the system pick a free port, which port() reads back.
            backend = Backend.start(0);
        }
        // -Dbackend.setting=true keeps the base_url setting, for a stub started by hand
        if (System.getProperty("backend.setting") == null) {
            App.baseUrl = "http://127.0.0.1:" + backend.port();
        }
        context = RuntimeEnvironment.getApplication();
        RequestQueue queue = ReflectionHelpers.getStaticField(HttpUtil.class, "queue");
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
            ReflectionHelpers.setStaticField(HttpUtil.class, "queue", null);
        }
        ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", null);
        App.pendingTab = -1;
        App.pendingCourseId = -1;
        App.pendingCategory = null;
        App.pendingClassCourse = null;
        App.currentTab = 0;
        App.resetAdShow = true;
        App.adChanged = false;
    }

    /** Idles the main looper until the condition holds, for replies from the stub. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round idles the main looper so that posted callbacks run, then checks the
        // condition, then sleeps 20 ms to let the server thread reply, for at most 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        fail("condition not reached");
    }

    /** Saves the category that loadInterestCourse reads, so home opens without a fetch. */
    protected void saveCategory(String json) {
        // The preferences file is "user_" followed by the current user's uid, which is the file
        // loadInterestCourse reads.
        context.getSharedPreferences("user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE)
                .edit().putString("App_category", json).commit();
    }

    protected void saveDefault(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    protected static ActivityController<MainActivity> startMain(Intent intent) {
        // setup runs create, start and resume; idling afterwards runs whatever those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Two courses, 101 and 102, and four bars in the order of types 1, 4, 3 and 8; the tests
     * depend on these positions.
     */
    protected static final String CATEGORY_1016 = "{\"categoryId\":\"1016\",\"templateId\":0,"
            + "\"courseList\":[{\"id\":\"101\"},{\"id\":\"102\"}],\"appTabbarList\":[{\"type\":\"1\",\"title\":\"首页\"},"
            + "{\"type\":\"4\",\"title\":\"精选\"},{\"type\":\"3\",\"title\":\"免费\"},{\"type\":\"8\",\"title\":\"我的题目\"}]}";
}
