/*
 * Checks the section screens on both form factors and the Benozzo popup. Phone sections must show
 * their title and text strings, and tablet sections must page between a title page and a text
 * page. Every section must return to the menu by its button and by Back. The popup must toggle
 * with its button, close with its close button or the first Back, and leave for the menu on the
 * second Back.
 */
package it.syrorel.montefalcobeacon;

import static it.syrorel.montefalcobeacon.Screens.idleFor;
import static it.syrorel.montefalcobeacon.Screens.next;
import static it.syrorel.montefalcobeacon.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    private static String text(View parent, int id) {
        // Takes a View so it can search inside a pager page as well as a whole window.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String string(Activity screen, int id) {
        return screen.getString(id);
    }

    /** The menu button returns to the menu; so does back, on a screen opened again. */
    private static void assertReturnsToMenu(Class<? extends Activity> screenClass) {
        // A second instance is needed because the click finishes the first.
        Activity screen = open(screenClass);
        screen.findViewById(R.id.btn_menu).performClick();
        next(screen, Beacon_activity.class);
        screen = open(screenClass);
        screen.onBackPressed();
        next(screen, Beacon_activity.class);
    }

    @Test
    public void phoneSectionsShowTheirTitleAndTexts() {
        Activity citta = open(Citta_activity.class);
        // Compared with the string resources rather than literals, so this checks only that each
        // view shows its string.
        assertEquals(string(citta, R.string.citta_title), text(citta.getWindow().getDecorView(), R.id.citta_title));
        assertEquals(string(citta, R.string.citta_text_1), text(citta.getWindow().getDecorView(), R.id.citta_text_1));
        assertEquals(string(citta, R.string.citta_text_2), text(citta.getWindow().getDecorView(), R.id.citta_text_2));
        Activity umbria = open(Umbria_activity.class);
        assertEquals(string(umbria, R.string.umbria_title), text(umbria.getWindow().getDecorView(), R.id.umbria_title));
        assertEquals(string(umbria, R.string.umbria_text), text(umbria.getWindow().getDecorView(), R.id.umbria_text));
        Activity progetto = open(Progetto_activity.class);
        assertEquals(string(progetto, R.string.progetto_title), text(progetto.getWindow().getDecorView(), R.id.progetto_title));
        assertEquals(string(progetto, R.string.progetto_text_2), text(progetto.getWindow().getDecorView(), R.id.progetto_text_2));
        assertReturnsToMenu(Citta_activity.class);
        assertReturnsToMenu(Umbria_activity.class);
        assertReturnsToMenu(Progetto_activity.class);
    }

    /** Page 1 shows the title block, page 2 the text block. */
    private static void assertPages(Class<? extends Activity> screenClass, int title, String titleShown, int text, String textShown) {
        Activity screen = open(screenClass);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // Exactly two pages. With ViewPager's default of one page kept on each side, both exist as
        // children at once.
        assertEquals(2, pager.getAdapter().getCount());
        View page1 = pager.getChildAt(0), page2 = pager.getChildAt(1);
        // Each page holds both blocks and hides the one it does not show, so page 1 hides
        // rl_page_2.
        assertEquals(View.VISIBLE, page1.findViewById(R.id.rl_page_1).getVisibility());
        assertEquals(View.GONE, page1.findViewById(R.id.rl_page_2).getVisibility());
        assertEquals(View.VISIBLE, page2.findViewById(R.id.rl_page_2).getVisibility());
        assertEquals(titleShown, text(page1, title));
        assertEquals(textShown, text(page2, text));
        assertReturnsToMenu(screenClass);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletSectionsShowBothPages() {
        // The literal texts pin the large-screen content of each section.
        assertPages(CittaTab_fragmentactivity.class, R.id.citta_title, "Montefalco", R.id.citta_text,
                "Montefalco, la ringhiera dell'Umbria, domina dall'alto la valle tra Foligno e Spoleto.");
        assertPages(UmbriaTab_fragmentactivity.class, R.id.umbria_title, "Umbria", R.id.umbria_text,
                "Terra di borghi, di santi e di pittori, al centro della penisola.");
        assertPages(ProgettoTab_fragmentactivity.class, R.id.progetto_title, "Il progetto", R.id.progetto_text,
                "Il museo parla al visitatore: un beacon accanto a ogni opera apre la sua pagina sul telefono.");
    }

    @Test
    public void benozzoPopupOpensAndClosesByItsButtonsAndBack() {
        BenozzoTab_activity benozzo = open(BenozzoTab_activity.class);
        View popup = benozzo.findViewById(R.id.rl_popup);
        assertEquals(View.GONE, popup.getVisibility());
        // The popup's parent must draw bg_benozzo, checked through the resource the drawable was
        // created from.
        assertEquals(R.drawable.bg_benozzo, shadowOf(((View) popup.getParent()).getBackground()).getCreatedFromResId());
        assertEquals("Benozzo Gozzoli", text(popup, R.id.text).split("\n")[0]);

        // Each toggle is followed by 1000 ms of looper time so its animation ends before the
        // visibility is read.
        benozzo.findViewById(R.id.btn_fumetto).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, popup.getVisibility());
        benozzo.findViewById(R.id.btn_fumetto).performClick();
        idleFor(1000);
        assertEquals(View.GONE, popup.getVisibility());

        benozzo.findViewById(R.id.btn_fumetto).performClick();
        idleFor(1000);
        benozzo.findViewById(R.id.btn_close).performClick();
        idleFor(1000);
        assertEquals(View.GONE, popup.getVisibility());

        benozzo.findViewById(R.id.btn_fumetto).performClick();
        idleFor(1000);
        // With the popup open, the first Back only closes it; the second one leaves for the menu.
        benozzo.onBackPressed();
        idleFor(1000);
        assertEquals(View.GONE, popup.getVisibility());
        benozzo.onBackPressed();
        next(benozzo, Beacon_activity.class);
    }
}
