/*
 * Helpers shared by the Robolectric tests. They open a screen fully started, run the main looper
 * while background threads work, name the photo an ImageView displays, and check where a screen
 * navigated. All of them run on the test thread and drive the main looper themselves.
 */
package it.syrorel.montefalcobeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: start a screen, wait for its background work, follow its navigation. */
final class Screens {

    /** Starts the screen as if the one-time Bluetooth prompt had been answered already. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        App.ask_bt = true;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms real sleep, about five seconds, before the assertion fails
        // with timed out. Sleeping gives background threads time to work, and idling runs what
        // they posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idleFor(long millis) {
        // Advances the looper's clock and runs every task that falls due, without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The photo that the view displays, once loaded: the asset named by its image loader cache key. */
    static String shownPhoto(ImageView photo) throws InterruptedException {
        idleUntil(() -> photo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        for (String key : cache.keys()) {
            if (cache.get(key) == shown) {
                return key.substring("assets://photo/".length(), key.lastIndexOf('_'));
            }
        }
        // Reached when no cache entry holds the bitmap, for instance after it was evicted.
        return null;
    }

    /** The screen started by the activity, which then finishes, as the app navigates. */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Every navigation in the app is expected to finish the screen it leaves.
        assertTrue(from.isFinishing());
        return started;
    }
}
