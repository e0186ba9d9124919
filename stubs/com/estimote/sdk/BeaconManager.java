/*
 * Stand-in for the beacon SDK's BeaconManager (com.estimote.sdk), which no registry here serves.
 * It does the SDK's work over Android's Bluetooth LE API: while a region is ranged or monitored it
 * scans in periods, reads the iBeacon frame of each scan result, and at the end of each period
 * hands the ranging listener that period's beacons of the region, nearest first.
 */
package com.estimote.sdk;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BeaconManager {

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface MonitoringListener {
		void onEnteredRegion(Region region, List<Beacon> beacons);

		void onExitedRegion(Region region);
	}

	/** iBeacon frames travel as manufacturer data of Apple's company id: type 0x02, length 0x15. */
	private static final int COMPANY_ID = 0x004C;
	private static final int FRAME_LENGTH = 23;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Region> ranged = new ArrayList<Region>();
	private final List<Region> monitored = new ArrayList<Region>();
	private final Set<Region> entered = new HashSet<Region>();
	/** This period's beacons by device address; a later sighting replaces an earlier one. */
	private final Map<String, Beacon> sightings = new LinkedHashMap<String, Beacon>();
	private long foregroundScanMillis = 1000, foregroundWaitMillis = 0;
	private long backgroundScanMillis = 1000, backgroundWaitMillis = 0;
	private RangingListener rangingListener;
	private MonitoringListener monitoringListener;
	/** Set while a scan runs; null between periods and when stopped. */
	private BluetoothLeScanner scanner;

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			onSighting(result);
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			for (ScanResult result : results) {
				onSighting(result);
			}
		}
	};

	private final Runnable startOfPeriod = new Runnable() {
		@Override
		public void run() {
			startScan();
		}
	};

	private final Runnable endOfPeriod = new Runnable() {
		@Override
		public void run() {
			endPeriod();
		}
	};

	public BeaconManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public boolean hasBluetooth() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = adapter();
		return adapter != null && adapter.isEnabled();
	}

	/** The scanner runs in this process, so the service is ready at once. */
	public void connect(ServiceReadyCallback callback) {
		// The SDK's connect binds to its scanning service and calls back only once that service
		// connects; here the callback runs before connect returns.
		callback.onServiceReady();
	}

	public void setForegroundScanPeriod(long scanMillis, long waitMillis) {
		foregroundScanMillis = scanMillis;
		foregroundWaitMillis = waitMillis;
	}

	public void setBackgroundScanPeriod(long scanMillis, long waitMillis) {
		backgroundScanMillis = scanMillis;
		backgroundWaitMillis = waitMillis;
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	public void setMonitoringListener(MonitoringListener listener) {
		monitoringListener = listener;
	}

	public void startRanging(Region region) throws RemoteException {
		// This stub's Region defines no equals, so regions compare by identity here, unlike the
		// SDK's Region; an equal but separate Region object is added again.
		if (!ranged.contains(region)) {
			ranged.add(region);
		}
		startScan();
	}

	public void stopRanging(Region region) throws RemoteException {
		ranged.remove(region);
		stopWhenIdle();
	}

	public void startMonitoring(Region region) throws RemoteException {
		if (!monitored.contains(region)) {
			monitored.add(region);
		}
		startScan();
	}

	public void stopMonitoring(Region region) throws RemoteException {
		monitored.remove(region);
		entered.remove(region);
		stopWhenIdle();
	}

	private BluetoothAdapter adapter() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}

	private boolean inForeground() {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(info);
		return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	/** Starts a scan period unless one runs; with Bluetooth off it waits for the next start call. */
	private void startScan() {
		if (scanner != null || !isBluetoothEnabled()) {
			return;
		}
		scanner = adapter().getBluetoothLeScanner();
		if (scanner == null) {
			return;
		}
		handler.removeCallbacks(startOfPeriod);
		scanner.startScan(scanCallback);
		handler.postDelayed(endOfPeriod, inForeground() ? foregroundScanMillis : backgroundScanMillis);
	}

	private void stopWhenIdle() {
		if (!ranged.isEmpty() || !monitored.isEmpty()) {
			return;
		}
		handler.removeCallbacks(startOfPeriod);
		handler.removeCallbacks(endOfPeriod);
		sightings.clear();
		if (scanner != null) {
			scanner.stopScan(scanCallback);
			scanner = null;
		}
	}

	private void onSighting(ScanResult result) {
		ScanRecord record = result.getScanRecord();
		byte[] frame = record == null ? null : record.getManufacturerSpecificData(COMPANY_ID);
		if (frame == null || frame.length < FRAME_LENGTH || frame[0] != 0x02 || frame[1] != 0x15) {
			return;
		}
		ByteBuffer data = ByteBuffer.wrap(frame, 2, FRAME_LENGTH - 2);
		String uuid = new UUID(data.getLong(), data.getLong()).toString();
		int major = data.getShort() & 0xFFFF;
		int minor = data.getShort() & 0xFFFF;
		Beacon beacon = new Beacon(uuid, result.getDevice().getAddress(), major, minor, data.get(), result.getRssi());
		sightings.put(beacon.getMacAddress(), beacon);

		for (Region region : new ArrayList<Region>(monitored)) {
			if (region.matches(beacon) && entered.add(region) && monitoringListener != null) {
				monitoringListener.onEnteredRegion(region, Collections.singletonList(beacon));
			}
		}
	}

	private static List<Beacon> inRegion(Region region, List<Beacon> beacons) {
		List<Beacon> found = new ArrayList<Beacon>();
		for (Beacon beacon : beacons) {
			if (region.matches(beacon)) {
				found.add(beacon);
			}
		}
		return found;
	}

	/** Unknown distances (negative) sort last. */
	private static double distance(Beacon beacon) {
		double accuracy = Utils.computeAccuracy(beacon);
		return accuracy < 0 ? Double.MAX_VALUE : accuracy;
	}

	private void endPeriod() {
		List<Beacon> beacons = new ArrayList<Beacon>(sightings.values());
		sightings.clear();
		Collections.sort(beacons, new Comparator<Beacon>() {
			@Override
			public int compare(Beacon a, Beacon b) {
				return Double.compare(distance(a), distance(b));
			}
		});

		for (Region region : new ArrayList<Region>(ranged)) {
			if (rangingListener != null) {
				rangingListener.onBeaconsDiscovered(region, inRegion(region, beacons));
			}
		}
		for (Region region : new ArrayList<Region>(monitored)) {
			if (inRegion(region, beacons).isEmpty() && entered.remove(region) && monitoringListener != null) {
				monitoringListener.onExitedRegion(region);
			}
		}

		// A listener may have stopped everything.
		if (scanner == null) {
			return;
		}
		boolean foreground = inForeground();
		long waitMillis = foreground ? foregroundWaitMillis : backgroundWaitMillis;
		if (waitMillis > 0) {
			scanner.stopScan(scanCallback);
			scanner = null;
			handler.postDelayed(startOfPeriod, waitMillis);
		} else {
			handler.postDelayed(endOfPeriod, foreground ? foregroundScanMillis : backgroundScanMillis);
		}
	}
}
