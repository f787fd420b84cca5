package cn.evlalia.android.data;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetSocketAddress;

/**
 * The device's HTTP proxy setting, read as the platform reads it for its default proxy: the
 * system properties http.proxyHost and http.proxyPort (port 80 when only the host is set).
 */
final class ProxyAddresses {

	/** Null when no proxy host is set, which HttpUtil takes as a direct connection. */
	static InetSocketAddress getProxyAddress(Context context) {
		String host = System.getProperty("http.proxyHost");
		if (TextUtils.isEmpty(host)) {
			return null;
		}
		return new InetSocketAddress(host, Integer.getInteger("http.proxyPort", 80));
	}
}
