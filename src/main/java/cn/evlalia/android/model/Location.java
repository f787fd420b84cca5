package cn.evlalia.android.model;

/**
 * A location fix. LocationReceiver puts the city in address and the province in name.
 */
public class Location {

	private boolean visible;
	private double latitude;
	private double longitude;
	private String address;
	private String name;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}
}
