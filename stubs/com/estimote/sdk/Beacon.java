/*
 * Stand-in for the beacon SDK's Beacon (com.estimote.sdk), which no registry here serves:
 * one iBeacon sighting, read by BeaconManager from a Bluetooth LE scan result.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable {

	private final String proximityUUID;
	private final String macAddress;
	private final int major;
	private final int minor;
	private final int measuredPower;
	private final int rssi;

	public Beacon(String proximityUUID, String macAddress, int major, int minor, int measuredPower, int rssi) {
		this.proximityUUID = proximityUUID;
		this.macAddress = macAddress;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
	}

	public String getProximityUUID() {
		return proximityUUID;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	/** RSSI expected at one metre, as the beacon advertises it. */
	public int getMeasuredPower() {
		return measuredPower;
	}

	public int getRssi() {
		return rssi;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(proximityUUID);
		out.writeString(macAddress);
		out.writeInt(major);
		out.writeInt(minor);
		out.writeInt(measuredPower);
		out.writeInt(rssi);
	}

	public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
		@Override
		public Beacon createFromParcel(Parcel in) {
			return new Beacon(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
		}

		@Override
		public Beacon[] newArray(int size) {
			return new Beacon[size];
		}
	};
}
