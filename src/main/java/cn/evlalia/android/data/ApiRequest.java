/*
 * Factories that assemble service access from a Context: createApiClient snapshots the proxy
 * address, version code, device id, screen width, stored account and stored location into a new
 * ApiClient, and createApiService wraps the context in ApiBuilderImpl.
 */
package cn.evlalia.android.data;

import android.content.Context;

public final class ApiRequest {

    public static final ApiClient createApiClient(Context context) {
        return new ApiClient(ProxyAddresses.getProxyAddress(context), ApiErrors
                .getVersionCode(context), ApiErrors.getUdid(context),
                EditTextUtils.getScreenWidth(context), AccountStore
                        .getAccount(context), AccountStore
                        .getLatitude(context), AccountStore
                        .getLongitude(context));
    }

    public static final ApiBuilder createApiService(Context context) {
        return new ApiBuilderImpl(context);
    }

}
