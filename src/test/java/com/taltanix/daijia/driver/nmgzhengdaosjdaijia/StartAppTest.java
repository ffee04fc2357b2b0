/*
 * Opens the screen named by the package's launch intent, prints its visible view tree, and asserts
 * that the application is DriverApp and the launcher screen is WorkActivity.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start, as Android does it: Robolectric creates the Application named in the manifest, then
 * the launcher screen is opened through the package's launch intent, and what it shows is printed.
 * Run: mvn -q test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void startsTheLauncherScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the intent's component. asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passes the launch intent on, so the screen gets the same action and extras as a real
        // start.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + screen.getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");

        assertTrue(app instanceof DriverApp);
        assertEquals("WorkActivity", screen.getSimpleName());
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE skips its whole subtree, and each
     * child gets the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts extend TextView, so their text is printed as well.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
