package cn.org.bjca.identifycore.helper;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.identifycore.params.CtidFinalInfo;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class SecureHelper {
    public static final String authCertKey = "ctid_auth_cert";
    public static final String serviceUrlKey = "ctid_service_url";

    private static final byte[] OID_ENVELOPED_DATA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x03};
    private static final byte[] OID_DATA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x01};
    private static final byte[] OID_RSA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01};
    private static final byte[] OID_AES128_CBC = {0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x01, 0x02};

    /**
     * True when authCert (Base64 DER or PEM) is in its validity period and signed by the bundled
     * root certificate.
     */
    public static boolean validateCert(byte[] rootCert, String authCert) {
        try {
            X509Certificate root = parse(rootCert);
            X509Certificate cert = parseCert(authCert);
            cert.checkValidity();
            cert.verify(root.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * PKCS#7 (CMS) EnvelopedData DER of the first dataLen bytes of data for the key of cert:
     * AES-128-CBC content, its key encrypted with RSA (PKCS#1 v1.5). Null on failure.
     */
    public static byte[] pkcs7EncryptEnvelope(String cert, int certLen, byte[] data, int dataLen) {
        try {
            X509Certificate recipient = parseCert(cert);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            SecretKey contentKey = keyGenerator.generateKey();
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, contentKey, new IvParameterSpec(iv));
            byte[] encryptedContent = aes.doFinal(data, 0, dataLen);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, recipient.getPublicKey());
            byte[] encryptedKey = rsa.doFinal(contentKey.getEncoded());

            byte[] recipientInfo = tlv(0x30, tlv(0x02, new byte[]{0}),
                    tlv(0x30, recipient.getIssuerX500Principal().getEncoded(), tlv(0x02, recipient.getSerialNumber().toByteArray())),
                    tlv(0x30, OID_RSA, new byte[]{0x05, 0x00}),
                    tlv(0x04, encryptedKey));
            byte[] encryptedContentInfo = tlv(0x30, OID_DATA, tlv(0x30, OID_AES128_CBC, tlv(0x04, iv)), tlv(0x80, encryptedContent));
            byte[] envelopedData = tlv(0x30, tlv(0x02, new byte[]{0}), tlv(0x31, recipientInfo), encryptedContentInfo);
            return tlv(0x30, OID_ENVELOPED_DATA, tlv(0xA0, envelopedData));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The final info JSON (transId, randomNumber) handed back by the business server; empty when
     * it can't be read.
     */
    public static CtidFinalInfo parseFinalInfo(Context context, String finalInfoStr) {
        CtidFinalInfo info = null;
        try {
            info = new Gson().fromJson(finalInfoStr, CtidFinalInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info == null ? new CtidFinalInfo() : info;
    }

    public static void savePreference(Context context, String key, String value) {
        context.getSharedPreferences("bjca_identify", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readPreference(Context context, String key) {
        return context.getSharedPreferences("bjca_identify", Context.MODE_PRIVATE).getString(key, "");
    }

    private static X509Certificate parseCert(String cert) throws Exception {
        return parse(cert.contains("BEGIN") ? cert.getBytes(StandardCharsets.UTF_8) : Base64.decode(cert, Base64.DEFAULT));
    }

    private static X509Certificate parse(byte[] cert) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] tlv(int tag, byte[]... parts) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            value.write(part, 0, part.length);
        }
        int length = value.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        byte[] content = value.toByteArray();
        out.write(content, 0, content.length);
        return out.toByteArray();
    }
}
