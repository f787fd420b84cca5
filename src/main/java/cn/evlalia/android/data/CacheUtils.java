package cn.evlalia.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.exception.UnknownException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The API's GET, and the cache of API replies that ApiBuilderImpl keeps through
 * AccountStore.saveApiCache (its size and clearing, for the settings screen).
 */
public class CacheUtils {

	public static String get(String url, InetSocketAddress proxyAddress, Map params) throws BadRequestException,
			ForbiddenException, InternalErrorException, ClientException, UnauthorizedException, UnknownException,
			IOException {
		return HttpUtil.request(url, proxyAddress, params, null, "application/x-www-form-urlencoded", "GET");
	}

	/** Bytes of the cached replies, read through the preferences AccountStore last opened (0 before). */
	public static long getCacheSize() {
		long size = 0;
		if (AccountStore.prefs != null) {
			for (Map.Entry<String, ?> e : AccountStore.prefs.getAll().entrySet()) {
				if (e.getKey().startsWith(AccountStore.API_CACHE)) {
					size += e.getValue().toString().getBytes(StandardCharsets.UTF_8).length;
				}
			}
		}
		return size;
	}

	public static void clearCache(Context context) {
		SharedPreferences prefs = AccountStore.prefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith(AccountStore.API_CACHE)) {
				editor.remove(key);
			}
		}
		editor.apply();
	}
}
