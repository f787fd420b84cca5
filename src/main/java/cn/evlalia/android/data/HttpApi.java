/*
 * Thin entry points for API calls: get passes the URL, proxy and params to CacheUtils.get, and
 * post sends a multipart POST through HttpUtil.post; both return the raw JSON text.
 */
package cn.evlalia.android.data;

import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.exception.UnknownException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

public class HttpApi {

    public static String get(String urls, InetSocketAddress proxyAddress, Map params) throws BadRequestException, ForbiddenException, InternalErrorException, ClientException, UnauthorizedException, UnknownException, IOException {
        String json = CacheUtils.get(urls, proxyAddress, params);
        return json;
    }

    /**
     * post declares no checked exceptions, yet HttpUtil rethrows IOException and the API
     * exceptions unchanged, so callers may still receive them.
     */
    public static String post(String urls, InetSocketAddress proxyAddress, Map params, Map files) {
        String json = HttpUtil.post(urls, proxyAddress, params, files);
        return json;
    }
}
