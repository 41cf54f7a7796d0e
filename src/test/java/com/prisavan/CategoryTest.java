/*
 * Tests how MainActivity gets its category and courses, either from the stub's
 * findUserInterestCourse reply or from App_category JSON saved for the user, and what it does when
 * tabs or courses are missing. The tests also cover the pending class-tab path run on resume, the
 * subject chooser sending a courseId back to MainActivity, the GIO binding post and a stored
 * jump_param. Last, fetchCategory meets an error reply. Started activities are read from the
 * application's shadow queue, so each read consumes one entry.
 */
package com.prisavan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.DeviceInfo;
import cn.udesk.UdeskSDKManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity loading its category and courses from the backend. */
public class CategoryTest extends BackendTestCase {

    /**
     * Takes the next started activity from the application's shadow, giving its class name or null
     * when none is left.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void fetchesAndSavesCategoryThenFindsItSaved() {
        MainActivity first = startMain(new Intent()).get();
        waitFor(() -> App.currentTab == 1);
        // No user is saved here, so the fetched category lands in the file named "user_" with
        // nothing after it.
        String saved = context.getSharedPreferences("user_", Context.MODE_PRIVATE).getString("App_category", null);
        assertEquals("1016", new Gson().fromJson(saved, HomeSelectCourse.class).getCategoryId());
        assertEquals("1", first.barList.get(0).getType());
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.main_content_fl) instanceof HomeFragment);

        // Starting again without waiting shows the saved category is used at once: currentTab is 1
        // directly after setup.
        App.currentTab = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, App.currentTab);
    }

    @Test
    public void fetchedCategoryOpensRequestedTabAndCourse() {
        saveCategory(CATEGORY_1016);
        ActivityController<MainActivity> controller = startMain(new Intent());
        // Blanking the saved category means the tab and course asked for by the new intent must
        // come from a fetch.
        saveCategory("");
        controller.newIntent(new Intent().putExtra("showtag", 4).putExtra("courseId", "102"));
        waitFor(() -> App.currentTab == 4);
        assertEquals("102", App.getInstance().currentCourse.getId());
    }

    @Test
    public void savedCategoryWithoutTabsStopsWithToast() {
        // A saved category without appTabbarList stops with the unknown_error toast.
        saveCategory("{\"categoryId\":\"1016\",\"templateId\":0,\"courseList\":[{\"id\":\"101\"}]}");
        startMain(new Intent());
        assertEquals(context.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCourseListOpensExamChoice() {
        // An empty course list starts SelectExaminActivity instead of opening a tab.
        saveCategory("{\"categoryId\":\"1016\",\"templateId\":0,\"courseList\":[]}");
        startMain(new Intent());
        assertEquals(SelectExaminActivity.class.getName(), nextStarted());
    }

    @Test
    public void pendingClassTabOpensSubjectsOrOffersChat() {
        // The saved user's uid, nickname and username reappear later as the chat user's id,
        // nick_name and cellphone.
        saveDefault("user", "{\"uid\":\"u1\",\"sessionid\":\"s1\",\"nickname\":\"Nick\",\"username\":\"138\"}");
        saveCategory(CATEGORY_1016);
        ActivityController<MainActivity> controller = startMain(new Intent());
        HomeSelectCourse.CourseListBean course = new Gson().fromJson("{\"id\":\"102\"}",
                HomeSelectCourse.CourseListBean.class);
        App.pendingTab = 9527;
        App.pendingCategory = new Gson().fromJson("{\"categoryId\":\"1016\"}", HomeSelectCourse.class);
        App.pendingClassCourse = course;
        // Earlier starts are cleared, so the next started activity read below comes from this
        // resume.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Pausing and resuming makes the activity act on the pending fields, and it clears
        // pendingClassCourse once done.
        controller.pause().resume();
        waitFor(() -> App.pendingClassCourse == null);
        Intent subjects = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        // With category 1016 the pending course opens SelectSubjectActivity, whose courseList
        // holds course 102 first.
        assertEquals("102", ((List<HomeSelectCourse.CourseListBean>) subjects.getSerializableExtra("courseList")).get(0).getId());

        // With category 1017 the pending tab instead ends in a dialog; its left button sets up the
        // Udesk chat from the saved user.
        App.pendingTab = 9527;
        App.pendingCategory = new Gson().fromJson("{\"categoryId\":\"1017\"}", HomeSelectCourse.class);
        controller.pause().resume();
        waitFor(() -> App.pendingTab == -1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        Map<String, String> info = UdeskSDKManager.getInstance().chatConfig.defaultUserInfo;
        assertEquals("u1", UdeskSDKManager.getInstance().chatUserId);
        assertEquals("Nick", info.get("nick_name"));
        assertEquals("138", info.get("cellphone"));
    }

    @Test
    public void chosenSubjectBecomesCurrentCourse() {
        saveCategory(CATEGORY_1016);
        List<HomeSelectCourse.CourseListBean> courses = new Gson().fromJson(CATEGORY_1016, HomeSelectCourse.class).getCourseList();
        // Opens the chooser with the two courses of CATEGORY_1016.
        SelectSubjectActivity.start(startMain(new Intent()).get(), courses, "1016", 0, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectSubjectActivity subjects = Robolectric.buildActivity(SelectSubjectActivity.class, open).setup().get();
        ListView list = subjects.findViewById(R.id.subject_lv);
        // Row 1 is course 102; choosing it starts MainActivity with courseId 102, and feeding that
        // intent back makes 102 the current course.
        shadowOf(list).performItemClick(1);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("102", back.getStringExtra("courseId"));
        startMain(back);
        assertEquals("102", App.getInstance().currentCourse.getId());
    }

    @Test
    public void needBindGioSendsBinding() {
        // The stub's list outlives single tests, so only entries added after this count are
        // checked.
        int before = backend.gioBindings.size();
        App.getInstance().needBindGio = true;
        saveCategory(CATEGORY_1016);
        startMain(new Intent());
        waitFor(() -> backend.gioBindings.size() > before);
        Map<String, String> binding = backend.gioBindings.get(before);
        // The binding carries DeviceInfo's device id and is_visitor "1", as no user is saved.
        assertEquals(DeviceInfo.getDeviceId(context), binding.get("phone_uuid"));
        assertEquals("1", binding.get("is_visitor"));
    }

    @Test
    public void storedJumpOpensAfterHomeOnce() {
        saveCategory(CATEGORY_1016);
        saveDefault("jump_param", "{\"className\":\"" + FreeCollarActivity.class.getName() + "\"}");
        startMain(new Intent());
        assertEquals(1, App.currentTab);
        assertEquals(FreeCollarActivity.class.getName(), nextStarted());
        startMain(new Intent());
        assertNull(nextStarted());
    }

    @Test
    public void errorReplyShowsToastAndOpensNothing() {
        List<Message> messages = new ArrayList<>();
        // Message.obtain copies each message, since the original is recycled after dispatch.
        Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m)));
        // 9999 is expected to be a category the stub doesn't know, so the reply has a non-zero
        // errcode: a toast must appear and no message reach the handler.
        SelectSubjectActivity.fetchCategory(context, handler, "9999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(messages.isEmpty());
    }
}
