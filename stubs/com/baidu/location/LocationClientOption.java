// Stand-in for the Baidu location options: not the real library; written from the app's calls. Options are accepted and do not change the stand-in's answer.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public LocationClientOption() {
	}

	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpanMs) {
	}

	public void setTimeOut(int timeOutMs) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}
}
