/*
 * Tests MainActivity's bottom bar, the RecyclerView mainbar_rv, and the fragment it places in
 * main_content_fl, along with the fixed bars for each template and the red dot from the stub's
 * findClassTabbar reply. Further tests cover ad dialogs and ad records sent through the stub, the
 * notification permission dialog, and exit on a second back press. Most tests save CATEGORY_1016
 * first, so its bar order decides what each position opens.
 */
package com.prisavan;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FindFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dialog.AdDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's bottom bar, dialogs, ads and exit. */
public class MainScreenTest extends BackendTestCase {

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    private static View barItem(MainActivity activity, int position) {
        // Idling for 50 ms lets the RecyclerView lay out and bind its holders; before that,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView bar = activity.findViewById(R.id.mainbar_rv);
        return bar.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int redDot(MainActivity activity, int position) {
        return barItem(activity, position).findViewById(R.id.bar_red_dot).getVisibility();
    }

    @Test
    public void offlineStartOpensMine() {
        // The offlineTag extra shows offline_ll and opens the Mine tab, selecting its bar item
        // rather than home's.
        MainActivity activity = startMain(new Intent().putExtra("offlineTag", true)).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(shown(activity) instanceof MyFragment);
        assertTrue(activity.findViewById(R.id.main_mybar_ll).isSelected());
        assertFalse(activity.findViewById(R.id.main_homebar_ll).isSelected());
    }

    @Test
    public void bottomBarSwitchesTabs() {
        saveCategory(CATEGORY_1016);
        MainActivity activity = startMain(new Intent()).get();
        // Position 1 is the type 4 bar, which shows FeaturedCourseFragment with the bar's title as
        // its "title" argument.
        barItem(activity, 1).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(shown(activity) instanceof FeaturedCourseFragment);
        assertEquals("精选", shown(activity).getArguments().getString("title"));
        assertTrue(barItem(activity, 1).isSelected());

        // Position 2, type 3, starts FreeCollarActivity instead of switching fragments.
        barItem(activity, 2).performClick();
        assertEquals(FreeCollarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        barItem(activity, 0).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
        ScrollView scroll = shown(activity).getView().findViewById(R.id.home_scrollview);
        // Smooth scrolling is off so that scrollTo moves at once; tapping home again while it is
        // shown scrolls back to the top.
        scroll.setSmoothScrollingEnabled(false);
        scroll.scrollTo(0, 300);
        assertEquals(300, scroll.getScrollY());
        barItem(activity, 0).performClick();
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void templatesGetFixedBars() {
        // Each case holds a templateId, the bar types expected in order and the home fragment
        // class; template 3, for example, gives bars 1, 15, 4, 6 and FindFragment.
        Object[][] cases = {{1, "[1, 4, 6]", ModuleHomeFragment1.class}, {3, "[1, 15, 4, 6]", FindFragment.class},
                {4, "[1, 19, 6]", HomeFragmentTwo.class}};
        for (Object[] c : cases) {
            // These saved categories carry no appTabbarList yet still open, unlike the templateId
            // 0 case in CategoryTest, because the bars come from the template.
            saveCategory("{\"categoryId\":\"1018\",\"templateId\":" + c[0] + ",\"courseList\":[{\"id\":\"301\"}]}");
            MainActivity activity = startMain(new Intent()).get();
            List<String> types = new ArrayList<>();
            for (MainBarList bar : activity.barList) {
                types.add(bar.getType());
            }
            assertEquals(c[1], types.toString());
            assertSame(c[2], shown(activity).getClass());
        }
    }

    @Test
    public void redDotFollowsBackend() {
        saveCategory(CATEGORY_1016);
        MainActivity activity = startMain(new Intent()).get();
        // Position 3 is the type 8 bar, whose dot the stub's reply makes visible for 1016, while
        // home's dot stays gone.
        waitFor(() -> redDot(activity, 3) == View.VISIBLE);
        assertEquals(View.GONE, redDot(activity, 0));
        // Asking again for category 1017 and type 8 must hide the dot.
        activity.checkRedDot("1017", "8");
        waitFor(() -> redDot(activity, 3) == View.GONE);
    }

    @Test
    public void adsShowOncePerPageUntilReset() {
        MainActivity.requestAdList("1", "1016", "101", "1.0", "1", context, "首页");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        Dialog ads = ShadowDialog.getLatestDialog();
        // The first request for the home page shows an AdDialog with two ads.
        assertEquals(2, ((LinearLayout) ads.findViewById(R.id.ad_container_ll)).getChildCount());

        MainActivity.requestAdList("1", "1016", "101", "1.0", "1", context, "首页");
        MainActivity.requestAdList("2", "1016", "101", "1.0", "1", context, "我的");
        App.resetAdShow = true;
        // After resetAdShow, a request with an empty category id gets only the stub's ads that
        // have no category, here one.
        MainActivity.requestAdList("1", "", "101", "1.0", "1", context, "首页");
        waitFor(() -> ShadowDialog.getLatestDialog() != ads);
        assertEquals(1, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ad_container_ll)).getChildCount());
        // Only two dialogs were shown in all, so neither of the two requests in between opened
        // one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // The stub's records accumulate across tests, so the count is taken before posting.
        int before = backend.adRecords.size();
        MainActivity.addAdRecord("9001", "click", "1", context, "首页");
        waitFor(() -> backend.adRecords.size() > before);
        assertEquals("9001", backend.adRecords.get(before).get("id"));
    }

    @Test
    public void notificationDialogButtons() {
        saveCategory(CATEGORY_1016);
        MainActivity activity = startMain(new Intent()).get();
        // With "0" stored, showing the dialog stores "1".
        saveDefault("isOpenNoticeAuthority", "0");
        activity.showNotificationDialog();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context).getString("isOpenNoticeAuthority", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button dismisses the dialog and stores notification_dialog_closed.
        dialog.findViewById(R.id.close_iv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).contains("notification_dialog_closed"));

        activity.showNotificationDialog();
        // The go button opens the app notification settings screen for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.prisavan", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        saveCategory(CATEGORY_1016);
        MainActivity activity = startMain(new Intent()).get();
        // Setting these first makes their reset visible when the activity exits.
        App.resetAdShow = false;
        App.pendingCourseId = 5;
        activity.onBackPressed();
        // The first back press only shows a toast and the activity stays open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press within two seconds finishes the activity, restores resetAdShow and sets
        // pendingCourseId back to -1.
        assertTrue(activity.isFinishing());
        assertTrue(App.resetAdShow);
        assertEquals(-1, App.pendingCourseId);
    }
}
