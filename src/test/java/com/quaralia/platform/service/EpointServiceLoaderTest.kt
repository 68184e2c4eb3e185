/*
 * Tests of EpointServiceLoader lookups and of the common-info provider's config-backed properties.
 * Registered provider interfaces resolve to their implementation classes, and a second get returns
 * the same instance. An interface with nothing registered gives null from getNullable but
 * IllegalStateException from get. oauthMobileAuthorize, ejsAuthorizeDomains and the login state
 * read and write LocalKVUtil config values.
 */
package com.quaralia.platform.service

import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.business.CommonInfoServiceImpl
import com.quaralia.platform.business.NetworkServiceImpl
import com.quaralia.platform.business.SecurityServiceImpl
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.platform.service.providers.INetworkProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.quaralia.platform.service.providers.base.IProvider
import com.quaralia.workplatform.AppApplication
import org.robolectric.RuntimeEnvironment
import com.quaralia.workplatform.WplHost
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class EpointServiceLoaderTest {

    /**
     * Declared only here with no implementation registered, so lookups take the missing-service
     * path.
     */
    interface UnregisteredProvider : IProvider

    /** what ends with the program's process */
    @After
    fun endProcess() = WplHost.endProcess(RuntimeEnvironment.getApplication())

    @Test
    fun registeredServicesAreFoundAndKept() {
        val commonInfo = EpointServiceLoader.get(ICommonInfoProvider::class.java)
        assertTrue(commonInfo is CommonInfoServiceImpl)
        // The loader keeps the first instance and hands it out again.
        assertSame(commonInfo, EpointServiceLoader.get(ICommonInfoProvider::class.java))
        assertTrue(EpointServiceLoader.get(INetworkProvider::class.java) is NetworkServiceImpl)
        assertTrue(EpointServiceLoader.get(ISecurityProvider::class.java) is SecurityServiceImpl)
    }

    @Test
    fun missingServiceIsNullOrAnError() {
        assertNull(EpointServiceLoader.getNullable(UnregisteredProvider::class.java))
        // runCatching catches the throw so its type can be checked.
        val error = runCatching { EpointServiceLoader.get(UnregisteredProvider::class.java) }.exceptionOrNull()
        assertTrue(error is IllegalStateException)
    }

    @Test
    fun commonInfoReadsTheStoredConfig() {
        val commonInfo = EpointServiceLoader.get(ICommonInfoProvider::class.java)
        LocalKVUtil.deleteConfigValue("oauth-mobile-authorize")
        // With the key deleted, the property falls back to "cookie".
        assertEquals("cookie", commonInfo.oauthMobileAuthorize)
        LocalKVUtil.setConfigValue("oauth-mobile-authorize", "token")
        assertEquals("token", commonInfo.oauthMobileAuthorize)

        LocalKVUtil.deleteConfigValue("ejs-authorize-domains")
        // A missing key yields an empty array, not null.
        assertEquals(0, commonInfo.ejsAuthorizeDomains.size)
        LocalKVUtil.setConfigValue("ejs-authorize-domains", "a.com;;b.com")
        // Splitting on ';' keeps the empty entry between the two separators: "a.com;;b.com" gives
        // three entries, the middle one empty.
        assertArrayEquals(arrayOf("a.com", "", "b.com"), commonInfo.ejsAuthorizeDomains)

        commonInfo.setLoginState(true)
        assertTrue(commonInfo.isLogin)
        // The login flag is stored as the string "1".
        assertEquals("1", LocalKVUtil.getConfigValue("key_isLogin"))
    }
}
