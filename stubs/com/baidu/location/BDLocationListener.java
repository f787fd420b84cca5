// Stand-in for the Baidu location callback: not the real library; written from the app's calls.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
