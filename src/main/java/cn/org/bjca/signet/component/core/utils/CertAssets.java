package cn.org.bjca.signet.component.core.utils;

import android.content.Context;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertAssets {
    public static final String SELF_SIGN_CERT_FILE = "signet_self_sign.cer";

    /**
     * Reads the server's self-signed certificate from assets; throws when the file is missing.
     */
    public static X509Certificate loadSelfSignCert(Context context) throws Exception {
        try (InputStream in = context.getAssets().open(SELF_SIGN_CERT_FILE)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }
}
