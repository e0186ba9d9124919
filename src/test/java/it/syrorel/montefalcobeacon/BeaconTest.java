/*
 * Checks under Robolectric how the app reacts to beacons and to the Bluetooth state. Tests feed
 * synthetic scan results to every scan callback the app registered, then run the main looper so
 * the app handles the period. A listed beacon seen near either posts a notification, when the app
 * is in the background, or starts its artwork screen, when the menu is visible. The remaining
 * tests cover the missing-LE alert, the enable prompt, and when scanning starts and stops.
 */
package it.syrorel.montefalcobeacon;

import static it.syrorel.montefalcobeacon.Screens.idleFor;
import static it.syrorel.montefalcobeacon.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.estimote.sdk.Beacon;

import it.syrorel.montefalcobeacon.utils.Params;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Beacons reach the app as scan results delivered to its own Bluetooth LE scan. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

    /**
     * Signal strengths in dBm passed as each result's RSSI; NEAR is also written into the
     * advertisement's last byte.
     */
    private static final int NEAR = -59, FAR = -95;

    private App app;
    private BluetoothAdapter adapter;

    @Before
    public void bluetooth() {
        // The field is static, so each test sets it rather than inherit another test's value.
        // False leaves the Bluetooth check to run on the first screen started.
        App.ask_bt = false;
        app = (App) RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private void bluetoothLe(boolean enabled) {
        // Without this feature the app shows the alert_btnotfound toast instead of scanning.
        // enabled decides whether the adapter must first be switched on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(enabled);
    }

    private List<ScanCallback> scans() {
        // Copied so that handling a result, which may stop or restart scanning, cannot change the
        // list being iterated.
        return new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
    }

    /** One scan period in which the beacon of that address advertises the museum's UUID. */
    private void see(String mac, int rssi) {
        UUID uuid = UUID.fromString(Params.ESTIMOTE_PROXIMITY_UUID);
        // Nine header bytes, the UUID as two longs (16), 1 and 2 as shorts (4) and NEAR as one
        // byte add up to exactly the 30 allocated. Every beacon sent therefore differs only in its
        // address and RSSI.
        byte[] record = ByteBuffer.allocate(30).put(new byte[] {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) 1).putShort((short) 2).put((byte) NEAR).array();
        // getRemoteDevice accepts only upper-case hexadecimal addresses, hence the conversion of
        // lower-case test addresses.
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac.toUpperCase()), ScanRecord.parseFromBytes(record),
                rssi, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback scan : scans()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Moving the clock 5100 ms ends the scan period the result fell in, and the idle then runs
        // work posted for the current time. The test relies on a period being shorter than that.
        idleFor(5100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf(App.notificationManager).getAllNotifications();
    }

    private String postedText() {
        assertEquals(1, notifications().size());
        // Fails unless exactly one notification is posted, then returns its text.
        return notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void nearListedBeaconNotifiesOnceAndTheNotificationOpensItsArtwork() {
        bluetoothLe(true);
        // Resuming and then stopping a screen leaves the app running in the background, the case
        // in which a beacon is notified rather than opened.
        Robolectric.buildActivity(Home_activity.class).setup().pause().stop();

        // Each index is one less than its artwork number: beacons[1] gives artwork 2 here, and the
        // other tests map 4 to 5 and 2 to 3.
        see(Params.beacons[1], NEAR);
        assertEquals("Opera 2 Sala I", postedText());
        // The notification's content intent is the PendingIntent the app built; its first saved
        // intent is what a tap would start.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntents()[0];
        assertEquals(Opera_activity.class.getName(), tap.getComponent().getClassName());
        Opera_activity opera = Robolectric.buildActivity(Opera_activity.class, tap).setup().get();
        // The artwork's texts arrive after setup, so the clock is advanced and the looper drained
        // before the title is read.
        idleFor(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Opera 2 Sala I", ((TextView) opera.findViewById(R.id.text_title)).getText().toString());
        // Sends the app to the background again, since the Opera screen has just resumed.
        Robolectric.buildActivity(Home_activity.class).setup().pause().stop();

        // Even with the first notification cleared, the same beacon does not notify twice. An
        // unknown address and a listed beacon at FAR post nothing either, while a different near
        // beacon still does.
        App.notificationManager.cancelAll();
        see(Params.beacons[1], NEAR);
        assertEquals(0, notifications().size());
        see("aa:bb:cc:dd:ee:ff", NEAR);
        see(Params.beacons[5], FAR);
        assertEquals(0, notifications().size());
        see(Params.beacons[3], NEAR);
        assertEquals("Opera 4 Sala II", postedText());
    }

    @Test
    public void nearListedBeaconSwitchesTheVisibleScreenToItsArtwork() {
        bluetoothLe(true);
        // setup() leaves the menu resumed, so the beacon replaces the visible screen instead of
        // posting a notification.
        Beacon_activity menu = Robolectric.buildActivity(Beacon_activity.class).setup().get();
        see(Params.beacons[4], NEAR);
        assertEquals(5, next(menu, Opera_activity.class).getIntExtra(Params.INTENT_BEACON, 0));
        assertEquals(0, notifications().size());
    }

    @Test
    @Config(qualifiers = "large")
    public void beaconIntentDeliveredToARunningScreenOpensItsArtwork() {
        // The large qualifier selects the tablet layout. The beacon arrives as an Intent extra
        // through onNewIntent, which CittaTab_fragmentactivity does not override, so this checks
        // behaviour it inherits. The Beacon reuses the UUID, address, 1, 2 and NEAR values that
        // see() sends.
        ActivityController<CittaTab_fragmentactivity> citta = Robolectric.buildActivity(CittaTab_fragmentactivity.class).setup();
        citta.newIntent(new Intent().putExtra(Params.INTENT_BEACON, new Beacon(Params.ESTIMOTE_PROXIMITY_UUID, Params.beacons[2], 1, 2, NEAR, NEAR)));
        assertEquals(3, next(citta.get(), Opera_activity.class).getIntExtra(Params.INTENT_BEACON, 0));
    }

    @Test
    public void withoutBluetoothLeTheAlertShowsOnce() {
        // The LE feature is never set here, so both screens meet a device without it, yet the
        // toast is counted only once.
        Robolectric.buildActivity(Home_activity.class).setup();
        Robolectric.buildActivity(Beacon_activity.class).setup();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.alert_btnotfound), ShadowToast.getTextOfLatestToast());
    }

    private Activity askToEnable() {
        bluetoothLe(false);
        Activity home = Robolectric.buildActivity(Home_activity.class).setup().get();
        // With LE present but the adapter off, the first screen asks the system to enable it, and
        // nothing scans before the answer.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertTrue(scans().isEmpty());
        return home;
    }

    @Test
    public void refusedEnableRequestShowsTheAlert() {
        Activity home = askToEnable();
        // Delivers a refusal as the result of that request.
        shadowOf(home).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.alert_btnotenabled), ShadowToast.getTextOfLatestToast());
        assertTrue(scans().isEmpty());
    }

    @Test
    public void grantedEnableRequestStartsRangingUntilLowMemoryOrTerminate() {
        Activity home = askToEnable();
        // The adapter is switched on before the OK result arrives, as it would be after the user
        // accepts.
        shadowOf(adapter).setEnabled(true);
        shadowOf(home).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
        assertEquals(1, scans().size());
        // onLowMemory and onTerminate each unregister the scan; starting a screen in between
        // registers exactly one new callback.
        app.onLowMemory();
        assertTrue(scans().isEmpty());

        Robolectric.buildActivity(Home_activity.class).setup();
        assertEquals(1, scans().size());
        app.onTerminate();
        assertTrue(scans().isEmpty());
    }
}
