/*
 * Stand-in for the beacon SDK's Region (com.estimote.sdk), which no registry here serves:
 * the beacons of one proximity UUID; a null major or minor matches any value.
 */
package com.estimote.sdk;

public class Region {

	private final String proximityUUID;
	private final Integer major;
	private final Integer minor;

	/**
	 * Unlike the SDK's Region, this one drops the identifier and has no getIdentifier.
	 */
	public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
	}

	boolean matches(Beacon beacon) {
		return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
				&& (major == null || major == beacon.getMajor())
				&& (minor == null || minor == beacon.getMinor());
	}
}
