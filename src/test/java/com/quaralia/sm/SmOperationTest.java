/*
 * Tests SM2 encryption, decryption and signature checks through sm.provider.operation.
 * BouncyCastle builds a fixed key pair on sm2p256v1 so the test can pass its own pubk and prik and
 * sign text to verify. The call helper returns the response object that the router delivers before
 * route returns. It returns null on failure, and in that case error[0] holds the code and message.
 */
package com.quaralia.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The SM plugin through its route sm.provider.operation: SM2 encrypt, decrypt and verify.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmOperationTest {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());
    /**
     * A fixed private scalar, given as hex.
     */
    private static final BigInteger D = new BigInteger("3945208f7b2144b13f36e38ac6d39f95889393692860b51a42fb81ef4df7c5b8", 16);
    /**
     * The public point is G·D in uncompressed form: 04 followed by x and y, which is 65 bytes or
     * 130 hex characters.
     */
    private static final String PUBK = Hex.toHexString(DOMAIN.getG().multiply(D).normalize().getEncoded(false));

    /**
     * A one-element array, so the anonymous callback can write to it. call resets it before each
     * route.
     */
    private final String[] error = new String[1];

    @Before
    public void setUp() {
        EpointUtil.inject(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * out[0] is read as soon as route returns, so only a synchronous answer is seen. A failure or
     * a later answer leaves it null.
     */
    private JsonObject call(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        JsonObject[] out = new JsonObject[1];
        error[0] = null;
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                out[0] = response;
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                error[0] = code + " " + message;
            }
        });
        return out[0];
    }

    @Test
    public void encryptsWithTheAppKeyAndDecryptsBack() {
        // With no pubk given, the plugin encrypts with its own built-in key.
        String cipher = call("method", "encryptSM2", "plaintext", "密码Pass1").get("result").getAsString();
        assertNotEquals("密码Pass1", cipher);
        assertEquals("密码Pass1", call("method", "decryptSM2", "ciphertext", cipher).get("result").getAsString());
        // A ciphertext given without the point marker "04" decrypts the same.
        assertEquals("密码Pass1", call("method", "decryptSM2", "ciphertext", cipher.substring(2)).get("result").getAsString());
        // So does one whose C1 x itself starts with 04 (one in 256).
        String unmarked;
        // Re-encrypts until the ciphertext, with its first two hex characters removed, starts with
        // "04". This covers an unmarked ciphertext that looks as if it were marked.
        do {
            unmarked = call("method", "encryptSM2", "plaintext", "密码Pass1").get("result").getAsString().substring(2);
        } while (!unmarked.startsWith("04"));
        assertEquals("密码Pass1", call("method", "decryptSM2", "ciphertext", unmarked).get("result").getAsString());
    }

    @Test
    public void usesGivenKeysAndRejectsWrongKeyOrTamperedText() {
        // Decrypting needs the private key as hex. D.toString(16) drops leading zeros, and D's hex
        // has none.
        String cipher = call("method", "encryptSM2", "plaintext", "13800000000", "pubk", PUBK).get("result").getAsString();
        assertEquals("13800000000", call("method", "decryptSM2", "ciphertext", cipher, "prik", D.toString(16)).get("result").getAsString());

        // Without prik, decryption uses the built-in key and fails, so the result is null and
        // error[0] starts with -1.
        assertNull(call("method", "decryptSM2", "ciphertext", cipher));
        assertEquals(-1, Integer.parseInt(error[0].split(" ")[0]));
        // Always changes the last byte. For example, a ciphertext ending in "ab" ends in "00", and
        // one ending in "00" ends in "01".
        String tampered = cipher.substring(0, cipher.length() - 2) + (cipher.endsWith("00") ? "01" : "00");
        assertNull(call("method", "decryptSM2", "ciphertext", tampered, "prik", D.toString(16)));
        assertNull(call("method", "unknownSM2"));
    }

    @Test
    public void verifiesSignatures() throws Exception {
        SM2Signer signer = new SM2Signer();
        // Signs with the same D, so verifying against PUBK must succeed.
        signer.init(true, new ECPrivateKeyParameters(D, DOMAIN));
        byte[] text = "token&1700000000&appkey&nonce&example.org".getBytes(StandardCharsets.UTF_8);
        signer.update(text, 0, text.length);
        String sign = Hex.toHexString(signer.generateSignature());

        // Verification returns "1" for the signed text and "0" for any other text with the same
        // signature.
        assertEquals("1", call("method", "verifySignSM2", "plaintext", new String(text, StandardCharsets.UTF_8),
                "sign", sign, "pubk", PUBK).get("result").getAsString());
        assertEquals("0", call("method", "verifySignSM2", "plaintext", "token&other",
                "sign", sign, "pubk", PUBK).get("result").getAsString());
    }
}
