package com.quaralia.sm;

import android.text.TextUtils;

import com.quaralia.core.util.security.EPTGenerateKeyUtils;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * SM2 (GB/T 32918) on the sm2p256v1 curve, through BouncyCastle. Keys and data are hex strings:
 * a private key is d (64 hex digits), a public key the uncompressed point "04" + x + y, and a
 * ciphertext C1C3C2 (C1 with or without its leading "04"). Without a key argument the app's own
 * key pair is used, whose private key comes from EPTGenerateKeyUtils.generateSM2Key().
 */
public class SM2 {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    public static String encryptSM2(String plaintext, String pubk) throws InvalidCipherTextException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(publicKey(pubk), new SecureRandom()));
        byte[] data = plaintext.getBytes(StandardCharsets.UTF_8);
        return Hex.toHexString(engine.processBlock(data, 0, data.length));
    }

    public static String decryptSM2(String ciphertext) throws InvalidCipherTextException {
        return decryptSM2(ciphertext, null);
    }

    public static String decryptSM2(String ciphertext, String prik) throws InvalidCipherTextException {
        // C1 is 64 bytes of coordinates, so without the point's "04" marker the hex starts elsewhere;
        // as C1's x may itself start with 04, a text that starts so is tried both ways.
        String hex = ciphertext.trim();
        if (hex.startsWith("04")) {
            try {
                return decrypt(hex, prik);
            } catch (InvalidCipherTextException | IllegalArgumentException e) {
                // not a marked C1: tried below with the marker
            }
        }
        return decrypt("04" + hex, prik);
    }

    private static String decrypt(String hex, String prik) throws InvalidCipherTextException {
        byte[] data = Hex.decode(hex);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey(prik));
        return new String(engine.processBlock(data, 0, data.length), StandardCharsets.UTF_8);
    }

    /**
     * Checks a DER-encoded signature (hex) of plaintext, with the default user id.
     */
    public static boolean verifySignSM2(String plaintext, String sign, String pubk) {
        SM2Signer signer = new SM2Signer();
        signer.init(false, publicKey(pubk));
        byte[] data = plaintext.getBytes(StandardCharsets.UTF_8);
        signer.update(data, 0, data.length);
        try {
            return signer.verifySignature(Hex.decode(sign));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The public key of the app's own key pair, "04" + x + y.
     */
    private static String getDefaultPublicKey() {
        return Hex.toHexString(DOMAIN.getG().multiply(defaultD()).normalize().getEncoded(false));
    }

    private static ECPublicKeyParameters publicKey(String pubk) {
        if (TextUtils.isEmpty(pubk)) {
            pubk = getDefaultPublicKey();
        }
        return new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(pubk)), DOMAIN);
    }

    private static ECPrivateKeyParameters privateKey(String prik) {
        BigInteger d = TextUtils.isEmpty(prik) ? defaultD() : new BigInteger(prik, 16);
        return new ECPrivateKeyParameters(d, DOMAIN);
    }

    /**
     * Maps the generated key text into [1, n-1].
     */
    private static BigInteger defaultD() {
        byte[] seed = EPTGenerateKeyUtils.generateSM2Key().getBytes(StandardCharsets.UTF_8);
        return new BigInteger(1, seed).mod(DOMAIN.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE);
    }
}
