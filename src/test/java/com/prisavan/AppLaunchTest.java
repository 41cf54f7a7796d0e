/*
 * Starts the app the way a launcher would, by resolving the package's launch intent to its
 * activity class and running that activity through setup. It checks that the Application is App,
 * then waits until a fragment fills main_content_fl. The chosen tab, the fragment and the backend
 * URL are printed rather than asserted.
 */
package com.prisavan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class AppLaunchTest extends BackendTestCase {
    @Test
    public void startsFromLauncherWithApp() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so the test follows
        // whichever activity the manifest names there.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.prisavan");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity.getApplication() instanceof App);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        System.out.println("Main screen opened tab " + App.currentTab + " with "
                + fragment.getClass().getSimpleName() + " (backend " + App.baseUrl + ")");
    }
}
