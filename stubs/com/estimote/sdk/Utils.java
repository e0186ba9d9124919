/*
 * Stand-in for the beacon SDK's Utils (com.estimote.sdk), which no registry here serves:
 * distance from signal strength by the log-distance path-loss model, and its proximity zone.
 */
package com.estimote.sdk;

public class Utils {

	public enum Proximity { UNKNOWN, IMMEDIATE, NEAR, FAR }

	/** Path-loss exponent of free space. */
	private static final double PATH_LOSS_EXPONENT = 2.0;

	/** Estimated distance in metres; negative when the beacon gives no usable reading. */
	public static double computeAccuracy(Beacon beacon) {
		if (beacon.getRssi() == 0 || beacon.getMeasuredPower() == 0) {
			return -1.0;
		}
		// The SDK derives this from an empirical curve of the RSSI to measured-power ratio
		// instead, so the values differ.
		return Math.pow(10.0, (beacon.getMeasuredPower() - beacon.getRssi()) / (10.0 * PATH_LOSS_EXPONENT));
	}

	public static Proximity proximityFromAccuracy(double accuracy) {
		if (accuracy < 0) {
			return Proximity.UNKNOWN;
		}
		if (accuracy < 0.5) {
			return Proximity.IMMEDIATE;
		}
		if (accuracy <= 3.0) {
			return Proximity.NEAR;
		}
		return Proximity.FAR;
	}
}
