/*
 * Runs the app-wide beacon logic. On process start it creates one shared BeaconManager, connects
 * it, and installs a ranging listener that turns the nearest listed beacon into either a system
 * notification or an in-app broadcast. The choice depends on the static isVisible flag, which the
 * base activities set in onResume and clear in onPause: a visible screen gets the broadcast and a
 * hidden app gets a notification. The static beaconManager, notificationManager and context are
 * assigned in onCreate and must exist before connectToService or postNotification runs. lastBeacon
 * and lastPos carry the previous match between scan callbacks so that repeats are suppressed.
 */
package it.syrorel.montefalcobeacon;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.estimote.sdk.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import it.syrorel.montefalcobeacon.utils.Params;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class App extends Application {

	/**
	 * Matches any beacon with the configured proximity UUID; the null major and minor leave those
	 * fields unfiltered.
	 */
	public static final Region ALL_ESTIMOTE_BEACONS_REGION = new Region("regionId", Params.ESTIMOTE_PROXIMITY_UUID, null, null);

	private static final String TAG = "App";

	public static BeaconManager beaconManager;
	public static NotificationManager notificationManager;
	/**
	 * Set once the Bluetooth enable prompt has been answered or the missing-Bluetooth toast has
	 * been shown; while set, the base screens skip both checks for the rest of the process.
	 */
	public static boolean ask_bt = false;

	/**
	 * Held statically so the static postNotification can build intents and read resources;
	 * assigned in onCreate.
	 */
	private static Context context;
	/**
	 * Last listed beacon that was the nearest match, and its 1-based position in Params.beacons;
	 * -1 means nothing has matched yet.
	 */
	public Beacon lastBeacon = null;
	public int lastPos = -1;

	/**
	 * Written by the base activities and true only between their onResume and onPause; isInRegion
	 * follows region entry and exit reported by monitoring.
	 */
	protected static boolean isVisible = false;
	protected static boolean isInRegion = false;
	/**
	 * Caption strings, indexed by position minus one for positions 1 to 20, so the array needs at
	 * least 20 entries.
	 */
	private String[] arrayDidascalie;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, ">> App onCreate");
		App.context = this;

		arrayDidascalie = getResources().getStringArray(R.array.gallery_photo);

		initImageLoader(getApplicationContext());

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 1. Create BeaconManager object
		beaconManager = new BeaconManager(this);

		// 2. Connect to service
		connectToService();

		// DEMO scans in one-second windows with no wait between them; otherwise each five-second
		// window is followed by a 25 ms wait.
		if (Params.DEMO) {
			beaconManager.setBackgroundScanPeriod(TimeUnit.SECONDS.toMillis(1), 0);
			beaconManager.setForegroundScanPeriod(TimeUnit.SECONDS.toMillis(1), 0);
		} else {
			beaconManager.setBackgroundScanPeriod(TimeUnit.SECONDS.toMillis(5), 25);
			beaconManager.setForegroundScanPeriod(TimeUnit.SECONDS.toMillis(5), 25);			
		}
		beaconManager.setRangingListener(new BeaconManager.RangingListener() {

			@Override
			public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
				// Keeps only beacons whose estimated distance classifies as NEAR or IMMEDIATE; FAR
				// and UNKNOWN readings are dropped.
				ArrayList<Beacon> blist = new ArrayList<Beacon>();
				for(Beacon b : beacons) {

					Log.d(TAG, ">> Mac: " + b.getMacAddress() + " Major: " + b.getMajor() + " Minor: " + b.getMinor() + " Distance: " + Utils.computeAccuracy(b) + " RSSI: " + b.getRssi() + " UID: " + b.getProximityUUID());
					Log.d(TAG, "POS >>-3 " + Utils.proximityFromAccuracy(Utils.computeAccuracy(b)));

					if (Utils.proximityFromAccuracy(Utils.computeAccuracy(b)).equals(Utils.Proximity.NEAR) || Utils.proximityFromAccuracy(Utils.computeAccuracy(b)).equals(Utils.Proximity.IMMEDIATE)){
						blist.add(b);
					}


				}

				Log.d(TAG, "POS >>-2 " + blist.size());


				// Only the first close beacon, in the order the SDK delivered them, picks the
				// target; the whole filtered list still travels in the broadcast.
				if(blist.size() > 0){ 
					int found = Arrays.asList(Params.beacons).indexOf(blist.get(0).getMacAddress().toLowerCase());

					// A close beacon whose lowercased MAC is not in Params.beacons is only logged,
					// and lastBeacon stays as it was.
					if (found < 0){
						//Beacon non trovato fra quelli da notifare

						Log.d(TAG, "POS >>-1 " + blist.get(0).getMacAddress());


					}
					else {

						// Shifts to a 1-based position, so index 0 becomes 1; positions above 20
						// mean a video, and the rest index the captions.
						int pos = Arrays.asList(Params.beacons).indexOf(blist.get(0).getMacAddress().toLowerCase());
						Log.d(TAG, "POS >>0 " + pos);
						pos = pos + 1;

						// Output happens only when the match differs from the previous one or when
						// there was none before; the same beacon seen again in later scans
						// produces nothing.
						if (App.this.lastBeacon != null && !blist.get(0).getMacAddress().equalsIgnoreCase(App.this.lastBeacon.getMacAddress())){
							//Beacon trovato fra quelli da notificare e diverso da quello più vicino precedentemente individuato

							if (!isVisible){

								Log.d(TAG, "POS >>1 " + pos);
								Log.d(TAG, "POS >>2 " + blist.get(0).getMacAddress());
								Log.d(TAG, "POS >>3 " + Utils.proximityFromAccuracy(Utils.computeAccuracy(blist.get(0))));

								String foto;
								// Caption markup is removed by deleting every run between < and >,
								// so the notification shows plain text.
								if (pos > 20){
									//Notifica video
									foto = getResources().getString(R.string.alrt_foundvideo);
								}
								else {
									//Notifica opera per didascalia
									foto = arrayDidascalie[pos - 1].replaceAll("\\<[^>]*>", "");
								}	
								
								// The test passes unless both lastPos and pos are above 20. For
								// example, going from video 22 to video 23 stays silent, while 22
								// to 5 or 5 to 22 posts.
								if (lastPos == -1 || (lastPos > 20 && pos <= 20) || lastPos <= 20){
									postNotification(foto, pos);
								}		

							}
							else {
								// With a base screen on top, the filtered list goes out as a
								// broadcast instead, under the same video-to-video rule.
								if (lastPos == -1 || (lastPos > 20 && pos <= 20) || lastPos <= 20){
									Log.d(TAG,">> send broadcast event");
									Intent intent = new Intent();
									intent.setAction(Params.INTENT_ACTION);
									intent.putParcelableArrayListExtra(Params.INTENT_BEACON, blist);
									sendBroadcast(intent);
								}
							}

						}
						else {
							//Beacon trovato fra quelli da notificare e uguale a quello individuato come più vicino precedentemente

							if (App.this.lastBeacon == null){
								//Beacon presente solo in questa nuova scansione

								if (!isVisible){
									// Reached only on the first match since start, when lastBeacon
									// is still null; the output rules match the branch above.
									Log.d(TAG, "POS >>4 " + pos);
									Log.d(TAG, "POS >>5 " + blist.get(0).getMacAddress());
									Log.d(TAG, "POS >>6 " + Utils.proximityFromAccuracy(Utils.computeAccuracy(blist.get(0))));
									
									String foto;
									if (pos > 20){
										foto = getResources().getString(R.string.alrt_foundvideo);
									}
									else {
										foto = arrayDidascalie[pos - 1].replaceAll("\\<[^>]*>", "");
									}									

									if (lastPos == -1 || (lastPos > 20 && pos <= 20) || lastPos <= 20){
										postNotification(foto, pos);
									}	
								}
								else {
									if (lastPos == -1 || (lastPos > 20 && pos <= 20) || lastPos <= 20){
										Log.d(TAG,">> send broadcast event");
										Intent intent = new Intent();
										intent.setAction(Params.INTENT_ACTION);
										intent.putParcelableArrayListExtra(Params.INTENT_BEACON, blist);
										sendBroadcast(intent);
									}	
								}

							}
						}

						// Runs on every listed match, including repeats and suppressed cases, so
						// the next scan compares against this beacon; lastPos ends equal to pos.
						App.this.lastBeacon = blist.get(0);
						App.this.lastPos = Arrays.asList(Params.beacons).indexOf(blist.get(0).getMacAddress().toLowerCase());
						App.this.lastPos++;

					}




				}

			}
		});

		// Monitoring only toggles isInRegion and never posts or broadcasts anything.
		beaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {

			@Override
			public void onEnteredRegion(Region region, List<Beacon> beacons) {
				isInRegion = true;
			}

			@Override
			public void onExitedRegion(Region region) {
				isInRegion = false;
			}
		});

	}

	@Override
	public void onTerminate() {
		Log.i(TAG, ">> App onTerminate");

		// Both process teardown and low memory stop scanning; Base_activity.onResume starts it
		// again through connectToService.
		disconnectToService();
	}

	@Override
	public void onLowMemory() {
		Log.i(TAG, ">> App onLowMemory");

		disconnectToService();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, ">> App onConfigurationChanged");
	}

	public void disconnectToService() {

		// Without Bluetooth nothing was started, so nothing is stopped; a RemoteException is
		// logged and otherwise ignored.
		if(beaconManager.hasBluetooth()) {
			try {
				beaconManager.stopRanging(ALL_ESTIMOTE_BEACONS_REGION);
				beaconManager.stopMonitoring(ALL_ESTIMOTE_BEACONS_REGION);
			} catch (RemoteException e) {
				Log.d(TAG, "Error while stopping ranging", e);
			}
		}
	}

	/**
	 * Static so that activities can reconnect, and it requires onCreate to have created
	 * beaconManager first. Ranging and monitoring start only in the callback, once the service
	 * reports ready; without Bluetooth hardware the method does nothing.
	 */
	public static void connectToService(){
		Log.e(TAG, ">> Connessione");
		if(beaconManager.hasBluetooth()) {
			beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
				@Override public void onServiceReady() {
					try {
						beaconManager.startRanging(ALL_ESTIMOTE_BEACONS_REGION);
						beaconManager.startMonitoring(ALL_ESTIMOTE_BEACONS_REGION);
					} catch (RemoteException e) {
						Log.e(TAG, "Cannot start ranging", e);
					}
				}
			});
		}
	}

	public static void postNotification(String msg, int position) {	    
		long when = System.currentTimeMillis();
		// The millisecond clock cast to int may truncate, but it only needs to differ between
		// calls: it makes each intent's action and data unique, so PendingIntent matching treats
		// each notification's intent as new.
		int reqId = (int) System.currentTimeMillis();

		Intent notifyIntent = new Intent(context, Opera_activity.class);
		// Positions above 20 open Video_activity and all others open Opera_activity; the position
		// is carried as an int extra.
		if (position > 20){
			notifyIntent = new Intent(context, Video_activity.class);
		}

		notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notifyIntent.putExtra(Params.INTENT_BEACON, position);
		notifyIntent.setAction(Params.INTENT_NOTIFY + reqId);
		notifyIntent.setData(Uri.parse(Params.INTENT_NOTIFY + reqId));
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{notifyIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification  = new Notification.Builder(context)
		.setSmallIcon(R.drawable.beacon_gray)
		.setContentTitle(context.getResources().getString(R.string.app_name))
		.setContentText(msg)
		.setAutoCancel(true)
		.setContentIntent(pendingIntent)
		.setWhen(when)
		.build();
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Every notification uses the same id, so a new one replaces the previous one; the base
		// screens cancel it on resume.
		notificationManager.notify(Params.NOTIFICATION_ID, notification);	
	}

	/**
	 * Lowers loader threads two steps below normal priority, keeps one decoded size per image in
	 * memory, names disk files by an MD5 hash, and serves the most recent request first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(50 * 1024 * 1024) // 50 MiB
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);	
	}
}
