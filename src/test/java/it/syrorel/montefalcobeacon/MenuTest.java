/*
 * Checks the menu, Beacon_activity. Its buttons arrive in two waves: the first is visible on
 * creation and the second only after the slide animations have run. Each button starts its screen
 * and finishes the menu. Phone and large-screen layouts have different buttons and waves, and Back
 * on the menu returns home.
 */
package it.syrorel.montefalcobeacon;

import static it.syrorel.montefalcobeacon.Screens.idleFor;
import static it.syrorel.montefalcobeacon.Screens.next;
import static it.syrorel.montefalcobeacon.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import it.syrorel.montefalcobeacon.utils.Params;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static void assertVisibility(Activity menu, int visibility, int... ids) {
        for (int id : ids) {
            // The assertion message is the view's resource name, so a failure names the button.
            assertEquals(menu.getResources().getResourceEntryName(id), visibility, menu.findViewById(id).getVisibility());
        }
    }

    /** Opens the menu, checks the first wave, then lets the animations run. */
    private static Beacon_activity openMenu(int[] firstWave, int[] secondWave) {
        // As in Screens.open, the Bluetooth prompt counts as already answered.
        App.ask_bt = true;
        // Only created, not started, so the second wave is checked before any animation can run.
        ActivityController<Beacon_activity> controller = Robolectric.buildActivity(Beacon_activity.class).create();
        Beacon_activity menu = controller.get();
        assertVisibility(menu, View.VISIBLE, firstWave);
        assertVisibility(menu, View.GONE, secondWave);
        controller.start().resume().visible();
        // The test relies on 2000 ms of looper time being enough for the second wave's animations
        // to finish.
        idleFor(2000);
        assertVisibility(menu, View.VISIBLE, secondWave);
        return menu;
    }

    private static void assertOpens(Activity menu, int button, Class<? extends Activity> screen) {
        menu.findViewById(button).performClick();
        // The menu is already finishing after the first click, yet each later click still starts
        // its screen; next() takes them one at a time from the started-activity queue.
        next(menu, screen);
    }

    @Test
    public void phoneMenuSlidesInTwoWavesAndOpensEachScreen() {
        Beacon_activity menu = openMenu(new int[] {R.id.btn_umbria, R.id.btn_benozzo, R.id.btn_foto},
                new int[] {R.id.btn_montefalco, R.id.btn_progetto, R.id.btn_disegno});
        assertOpens(menu, R.id.btn_montefalco, Citta_activity.class);
        assertOpens(menu, R.id.btn_umbria, Umbria_activity.class);
        assertOpens(menu, R.id.btn_progetto, Progetto_activity.class);
        assertOpens(menu, R.id.btn_benozzo, BenozzoTab_activity.class);
        assertOpens(menu, R.id.btn_disegno, Gallery_activity.class);
        assertOpens(menu, R.id.btn_foto, Gallery_activity.class);
        // uno to sei start Opera_activity with extras 1 to 6 in that order, and sette starts the
        // video page.
        int[] artworks = {R.id.uno, R.id.due, R.id.tre, R.id.quattro, R.id.cinque, R.id.sei};
        for (int i = 0; i < artworks.length; i++) {
            menu.findViewById(artworks[i]).performClick();
            assertEquals(i + 1, next(menu, Opera_activity.class).getIntExtra(Params.INTENT_BEACON, 0));
        }
        assertOpens(menu, R.id.sette, Video_activity.class);
        assertOpens(menu, R.id.btn_close, Home_activity.class);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletMenuSlidesInTwoWavesAndOpensTheTabletScreens() {
        Beacon_activity menu = openMenu(
                new int[] {R.id.btn_benozzo, R.id.btn_disegno, R.id.btn_montefalco, R.id.btn_benozzo2, R.id.btn_disegno2, R.id.btn_montefalco2},
                new int[] {R.id.btn_umbria, R.id.btn_progetto, R.id.btn_umbria2, R.id.btn_progetto2});
        // The large qualifier makes the menu report a tablet, show the bg and bg_beacon
        // backgrounds and use the second set of buttons whose ids end in 2.
        assertTrue(menu.isTablet);
        assertVisibility(menu, View.VISIBLE, R.id.bg, R.id.bg_beacon);
        assertOpens(menu, R.id.btn_montefalco, CittaTab_fragmentactivity.class);
        assertOpens(menu, R.id.btn_umbria, UmbriaTab_fragmentactivity.class);
        assertOpens(menu, R.id.btn_progetto, ProgettoTab_fragmentactivity.class);
        assertOpens(menu, R.id.btn_benozzo, BenozzoTab_activity.class);
    }

    @Test
    public void backReturnsHome() {
        Beacon_activity menu = open(Beacon_activity.class);
        menu.onBackPressed();
        next(menu, Home_activity.class);
    }
}
