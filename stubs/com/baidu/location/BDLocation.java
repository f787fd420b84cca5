// Stand-in for the Baidu location fix: not the real library; written from the app's calls.
package com.baidu.location;

/** One fix. Loc type 61 = GPS fix, 161 = network fix, 62 = no fix. */
public class BDLocation {

	private final int locType;
	private final double latitude;
	private final double longitude;

	public BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Always null: this stand-in does no reverse geocoding. */
	public String getCity() {
		return null;
	}

	/** Always null: this stand-in does no reverse geocoding. */
	public String getProvince() {
		return null;
	}
}
