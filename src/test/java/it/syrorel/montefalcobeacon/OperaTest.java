/*
 * Checks the artwork page, Opera_activity, for each artwork number passed as INTENT_BEACON: its
 * caption and description, and either its photo pager or, for the third artwork, a looping clip in
 * place of the photos. It also checks the video page's player lifecycle, and that close and Back
 * on both pages return to Beacon_activity. Text and photos load asynchronously, so reads wait
 * through Screens.idleUntil.
 */
package it.syrorel.montefalcobeacon;

import static it.syrorel.montefalcobeacon.Screens.idleUntil;
import static it.syrorel.montefalcobeacon.Screens.next;
import static it.syrorel.montefalcobeacon.Screens.open;
import static it.syrorel.montefalcobeacon.Screens.shownPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.syrorel.montefalcobeacon.utils.Params;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OperaTest {

    @Before
    public void knowTheClip() {
        // The loader singleton outlives each test, so its cache is emptied and each test loads its
        // photos anew.
        ImageLoader.getInstance().clearMemoryCache();
        // Robolectric's player must have media info for a data source before it can prepare. This
        // gives every source a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static Opera_activity openArtwork(int position) throws InterruptedException {
        Opera_activity opera = open(Opera_activity.class, new Intent().putExtra(Params.INTENT_BEACON, position));
        // The title is filled after setup, so a non-empty title marks that loading has finished.
        idleUntil(() -> ((TextView) opera.findViewById(R.id.text_title)).length() > 0);
        return opera;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Pages through the pager and names every photo that its pages show. */
    private static List<String> photos(Opera_activity opera) throws InterruptedException {
        ViewPager pager = (ViewPager) opera.findViewById(R.id.pager);
        TreeSet<String> shown = new TreeSet<>();
        // Without smooth scrolling each jump settles at once. The pager keeps neighbouring pages
        // as children, so every child is read at each step and the TreeSet drops repeats.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown.add(shownPhoto((ImageView) pager.getChildAt(i)));
            }
        }
        // The result is sorted and free of duplicates, so the expected Params lists must be too.
        // For three photos, pages 0 to 2 hold children {0,1}, {0,1,2} and {1,2}, and the set keeps
        // each of the three names once.
        return Arrays.asList(shown.toArray(new String[0]));
    }

    private static void assertPlaysLooping(Activity screen) {
        // Reads the private field mediaPlayer by name, so both pages must keep their player in a
        // field of that name.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
    }

    @Test
    public void eachArtworkShowsItsCaptionDescriptionAndPhotos() throws InterruptedException {
        String[][] photos = {Params.foto_beacon_1, Params.foto_beacon_2, null, Params.foto_beacon_4, Params.foto_beacon_5, Params.foto_beacon_6};
        String[] rooms = {"I", "I", "II", "II", "III", "III"};
        for (int position : new int[] {1, 2, 4, 5, 6}) {
            Opera_activity opera = openArtwork(position);
            assertEquals("Opera " + position + " Sala " + rooms[position - 1], text(opera, R.id.text_title));
            assertEquals("Descrizione dell'opera " + position + ", esposta nella sala " + rooms[position - 1] + " del museo.", text(opera, R.id.text_text));
            assertEquals(View.GONE, opera.findViewById(R.id.video).getVisibility());
            assertEquals(Arrays.asList(photos[position - 1]), photos(opera));
        }
        // Pins the second artwork's list at six photos, independently of what the app shows.
        assertEquals(6, Params.foto_beacon_2.length);
    }

    @Test
    public void thirdArtworkPlaysTheClipInPlaceOfPhotos() throws InterruptedException {
        Opera_activity opera = openArtwork(3);
        // The title carries a video suffix, the video view replaces the hidden pager, and the clip
        // plays looping.
        assertEquals("Opera 3 Sala II - video", text(opera, R.id.text_title));
        assertEquals(View.VISIBLE, opera.findViewById(R.id.video).getVisibility());
        assertEquals(View.GONE, opera.findViewById(R.id.pager).getVisibility());
        assertPlaysLooping(opera);
    }

    @Test
    public void videoPagePlaysTheClipLoopingAndReleasesItWhenStopped() {
        App.ask_bt = true;
        ActivityController<Video_activity> controller = Robolectric.buildActivity(Video_activity.class).setup();
        Video_activity video = controller.get();
        assertPlaysLooping(video);
        MediaPlayer player = ReflectionHelpers.getField(video, "mediaPlayer");
        // Pausing and stopping must release the player, and END is the state after release().
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void closeAndBackReturnToTheMenu() throws InterruptedException {
        Opera_activity opera = openArtwork(1);
        opera.findViewById(R.id.btn_close).performClick();
        next(opera, Beacon_activity.class);
        opera = openArtwork(2);
        opera.onBackPressed();
        next(opera, Beacon_activity.class);
        Video_activity video = open(Video_activity.class);
        video.findViewById(R.id.btn_close).performClick();
        next(video, Beacon_activity.class);
        video = open(Video_activity.class);
        video.onBackPressed();
        next(video, Beacon_activity.class);
    }
}
