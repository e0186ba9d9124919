/*
 * Runs the app under Robolectric the way a launcher would. It checks the application class that
 * the manifest names and resolves the launcher intent to an activity through the package manager.
 * It then sets that activity up and prints its visible view tree to standard output. Finally it
 * clicks the enter button and checks which screen starts next and that home finishes.
 */
package it.syrorel.montefalcobeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the README's start command runs it: the host creates App from the manifest
 * and opens the screen that the launcher intent resolves to, then prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsHomeThroughTheManifestAndEntersTheMenu() throws Exception {
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the manifest declares no launcher activity, it throws
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its layout exists before it is printed.
        Activity home = Robolectric.buildActivity(screen, launcher).setup().get();

        System.out.println("App: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen: " + home.getClass().getName());
        print(home.findViewById(android.R.id.content), "");

        // This is checked after printing, so the tree is still shown when the wrong screen
        // resolves.
        assertEquals(Home_activity.class, screen);
        home.findViewById(R.id.btn_enter).performClick();
        // The shadow records started intents instead of launching them; if nothing was started,
        // this returns null and the chained call fails.
        assertEquals(Beacon_activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Button extends TextView, so a Button with id btn_enter and text Enter would print as
        // Button #btn_enter "Enter".
        String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " [image]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + shows);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
