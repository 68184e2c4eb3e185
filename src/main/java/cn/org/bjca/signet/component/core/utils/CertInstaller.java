/*
 * Builds a TLS context whose trust comes from an in-memory keystore holding one certificate. It
 * installs the result as the default socket factory for HttpsURLConnection objects created later
 * in the process.
 */
package cn.org.bjca.signet.component.core.utils;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CertInstaller {

    /**
     * Makes HTTPS connections trust the given certificate (and only it).
     */
    public static void install(X509Certificate cert) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty keystore; without it setCertificateEntry throws.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("signet", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        // Connections created before this call keep the factory they already had.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }
}
