/*
 * Builds and sends calls to a mobile HTTP service. Each call merges a fixed set of common
 * parameters with the request's own: app version, platform, timestamp, device id, screen bucket,
 * the session uid and cookie when there is a session, and location. It builds the URL from a path
 * and a version number and passes both to HttpApi. The constructor captures all per-client values
 * once, so a client keeps the session and location from when it was created. callApi goes through
 * HttpApi.get, while both upload methods go through HttpApi.post with files keyed by name.
 */
package cn.evlalia.android.data;

import cn.evlalia.android.model.Account;
import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.exception.UnknownException;
import cn.evlalia.android.net.request.Request;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {
    /**
     * Ascending bucket widths. With only 640 here, a 480 screen and a 1080 screen both map to
     * "640".
     */
    private static final int[] screenSizes = new int[] { 640 };
    
    private InetSocketAddress address;
    private final int appVersion;
    private final String openUdid;
    private final String screenSize;
    private final Account userSession;
    private final double latitude;
    private final double longitude;
    
    private final static Logger log = Logger.getLogger(ApiClient.class);
    
    ApiClient(InetSocketAddress address, int appVersion, String openUdid,
            int screenWidth, Account userSession, double latitude,
            double longitude) {
        this.address = address;
        this.appVersion = appVersion;
        this.openUdid = openUdid;
        this.screenSize = getScreenSizeBucket(screenWidth);
        this.userSession = userSession;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    /**
     * Returns the first bucket at least as wide as the screen, or the last bucket when the screen
     * is wider than all of them; the array must stay sorted ascending for the first match to be
     * the smallest fitting bucket.
     */
    private String getScreenSizeBucket(int screenWidth) {
        for (int i = 0; i < screenSizes.length; ++i) {
            if (screenWidth <= screenSizes[i]) {
                return Integer.toString(screenSizes[i]);
            }
        }
        return Integer.toString(screenSizes[screenSizes.length - 1]);
    }
    
    // Api
    
    private static String buildUrl(String apiName, int version) {
        // A version below 1, such as the 0 the uploads pass, gives an unversioned path; version 2
        // with path "a/b" gives ".../v2/a/b".
        return (version < 1) ? "http://mobile-service.example/" + apiName
                : "http://mobile-service.example/v" + version + "/" + apiName;
    }
    
    /**
     * Built fresh for every call, so "time" is the moment of the request; uid and cookie are added
     * only when the client was given a non-null account.
     */
    private Map buildCommonParams() {
        Map params = new HashMap();
        params.put("app_ver", Integer.toString(appVersion));
        params.put("app_platform", "android");
        params.put("time", Long.toString(System.currentTimeMillis()));
        params.put("openudid", openUdid);
        params.put("screensize", screenSize);
        if (userSession != null) {
            params.put("uid", userSession.getId());
            params.put("cookie", userSession.getCookie());
        }
        params.put("latitude",
                Double.toString(latitude));
        params.put("longitude", Double.toString(longitude));
        return params;
    }
    
    private static Map wrapParams(Map params) {
        return params;
    }
    
    String callApi(Request request, int version)
            throws BadRequestException, ForbiddenException,
            InternalErrorException, ClientException, UnauthorizedException,
            UnknownException, IOException {
        // Request parameters are merged after the common ones, so a request key with the same
        // name, for example "time", replaces the common value.
        Map params = buildCommonParams();
        params.putAll(request.getParams());
        log.debug("<" + request.getPath() + ">p:" + params);
        final String url = buildUrl(request.getPath(), version);
        String resp = HttpApi.get(url, address, wrapParams(params));
        log.debug("api<" + request.getPath() + ">r:" + resp);
        return resp;
    }
    
    public String uploadImage(File file) {
        Map fileMap = new HashMap();
        fileMap.put("image", file);
        
        final String apiName = "public/uploadimage";
        return HttpApi.post(buildUrl(apiName, 0), address,
                buildCommonParams(), fileMap);
    }
    
    /**
     * Files are keyed "image1", "image2", ... in list order; an empty list still posts, carrying
     * only the common parameters.
     */
    public String uploadImages(List images) {
        Map fileMap = new HashMap();
        for (int i = 0; i < images.size(); i++) {
            fileMap.put("image" + (i + 1),
                    images.get(i));
        }
        
        final String apiName = "public/uploadimage";
        return HttpApi.post(buildUrl(apiName, 0), address,
                buildCommonParams(), fileMap);
    }
    
}
