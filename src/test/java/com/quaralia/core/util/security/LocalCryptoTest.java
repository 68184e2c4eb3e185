/*
 * Covers two encryption paths after the library and MMKV are initialised. The security provider
 * encrypts and decrypts with a SecurityParam carrying a type and two 16-character strings. When
 * the param lacks them, the provider leaves the text as it is. AESCrypto.encryptData and
 * decryptData take a passphrase first, and a different passphrase is expected not to give back the
 * value.
 */
package com.quaralia.core.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Local AES: the security provider with an AES SecurityParam, and the passphrase encryption that
 * local storage uses. AppApplication is not in the build yet, so the test runs on a plain
 * Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalCryptoTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
    }

    @Test
    public void aesParamsRoundTripAndMissingKeysLeaveTextClear() {
        ISecurityProvider security = EpointServiceLoader.get(ISecurityProvider.class);
        SecurityParam aes = new SecurityParam(SecurityTypes.TYPE_AES, "0123456789abcdef", "fedcba9876543210");

        // The value holds non-ASCII text, so the round trip also checks the character encoding.
        String secret = security.encrypt("账号=zhangsan", aes);
        assertNotEquals("账号=zhangsan", secret);
        assertEquals("账号=zhangsan", security.decrypt(secret, aes));

        // With only one key string given, encryption is expected to return the input unchanged,
        // and the same holds for a default SecurityParam.
        assertEquals("plain", security.encrypt("plain", new SecurityParam(SecurityTypes.TYPE_AES, new String[]{"0123456789abcdef"})));
        assertEquals("plain", security.encrypt("plain", new SecurityParam()));
    }

    @Test
    public void passphraseEncryptionNeedsTheSamePassphrase() {
        String secret = AESCrypto.encryptData("oauth-client-id", "client-42");

        assertNotEquals("client-42", secret);
        assertEquals("client-42", AESCrypto.decryptData("oauth-client-id", secret));
        // A wrong passphrase may either throw or give other text. Both count as failing to recover
        // the value, so a throw is turned into null.
        String wrong;
        try {
            wrong = AESCrypto.decryptData("other-key", secret);
        } catch (RuntimeException e) {
            wrong = null;
        }
        assertNotEquals("client-42", wrong);
    }
}
