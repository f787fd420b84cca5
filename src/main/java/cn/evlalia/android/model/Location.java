/*
 * Holds a location fix and the city and province found for it, filled only through setters; of its
 * five fields, only latitude and longitude can be read back through this class.
 */
package cn.evlalia.android.model;

/**
 * A location fix with its city and province.
 */
public class Location {

	private boolean visible;
	private double latitude;
	private double longitude;
	private String city;
	private String province;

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

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
