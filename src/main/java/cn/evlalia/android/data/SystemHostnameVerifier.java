/*
 * HostnameVerifier that forwards each check to HttpsURLConnection's default verifier, fetched at
 * call time so later changes to the default apply.
 */
package cn.evlalia.android.data;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认规则校验主机名
 */
final class SystemHostnameVerifier implements HostnameVerifier {

    SystemHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
