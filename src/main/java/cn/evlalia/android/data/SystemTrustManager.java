/*
 * X509TrustManager that forwards checks to the platform's default trust manager, found once at
 * construction. If no X509 manager is available, the delegate stays null; every check then fails
 * with CertificateException and no issuers are reported.
 */
package cn.evlalia.android.data;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认信任证书校验的TrustManager
 */
final class SystemTrustManager implements X509TrustManager {

    private final X509TrustManager delegate;

    SystemTrustManager() {
        delegate = findDefaultTrustManager();
    }

    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager is used; if the factory cannot be created, the stack
            // trace is printed and null returned.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("no default trust manager");
        }
        delegate.checkClientTrusted(cert, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("no default trust manager");
        }
        delegate.checkServerTrusted(cert, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // With no delegate, an empty array is returned instead of null.
        return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
    }
}
