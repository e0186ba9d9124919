/*
 * Checks the photo gallery: its flip view appears once loading ends, next and previous move one
 * photo at a time and stop at both ends, and its menu button and Back go to Beacon_activity.
 * Photos are identified through Screens.shownPhoto, which depends on the image loader's memory
 * cache.
 */
package it.syrorel.montefalcobeacon;

import static it.syrorel.montefalcobeacon.Screens.idleUntil;
import static it.syrorel.montefalcobeacon.Screens.next;
import static it.syrorel.montefalcobeacon.Screens.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.flipview.FlipView;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private Gallery_activity gallery;
    private FlipView flipView;

    @Before
    public void openGallery() throws InterruptedException {
        // The loader is a process-wide singleton, so its memory cache is emptied to start each
        // test from the same state.
        ImageLoader.getInstance().clearMemoryCache();
        gallery = open(Gallery_activity.class);
        flipView = (FlipView) gallery.findViewById(R.id.flip_view);
        // The flip view is shown only after loading, so every later lookup waits for it here.
        idleUntil(() -> flipView.getVisibility() == View.VISIBLE);
    }

    private String shownPhoto() throws InterruptedException {
        // Child 0 is taken to be the page on screen.
        return Screens.shownPhoto((ImageView) flipView.getChildAt(0));
    }

    @Test
    public void showsTheFirstPhotoAfterLoading() throws InterruptedException {
        assertEquals(View.GONE, gallery.findViewById(R.id.progress).getVisibility());
        assertEquals("Museo-01.jpg", shownPhoto());
    }

    @Test
    public void nextAndPrevWalkThePhotosWithinBounds() throws InterruptedException {
        View nextButton = gallery.findViewById(R.id.btn_next), prevButton = gallery.findViewById(R.id.btn_prev);
        // Previous on the first photo does nothing. Twenty photos named Museo-01 to Museo-20
        // follow in order, and next on the last one keeps page index 19, the zero-based twentieth.
        prevButton.performClick();
        assertEquals("Museo-01.jpg", shownPhoto());
        for (int i = 2; i <= 20; i++) {
            nextButton.performClick();
            assertEquals(String.format("Museo-%02d.jpg", i), shownPhoto());
        }
        nextButton.performClick();
        assertEquals(19, flipView.getCurrentPage());
        assertEquals("Museo-20.jpg", shownPhoto());
        for (int i = 19; i >= 1; i--) {
            prevButton.performClick();
            assertEquals(String.format("Museo-%02d.jpg", i), shownPhoto());
        }
        prevButton.performClick();
        assertEquals(0, flipView.getCurrentPage());
    }

    @Test
    public void menuAndBackReturnToTheMenu() {
        gallery.findViewById(R.id.btn_menu).performClick();
        next(gallery, Beacon_activity.class);
        // Opened again because the click finished the first instance.
        Gallery_activity again = open(Gallery_activity.class);
        again.onBackPressed();
        next(again, Beacon_activity.class);
    }
}
