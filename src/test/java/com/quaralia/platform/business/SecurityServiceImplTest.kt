/*
 * Tests of the ISecurityProvider that EpointServiceLoader returns. A type 1 param with two strings
 * round-trips a JSON string containing non-ASCII characters. A type 2 param, passed to the
 * overloads with the extra argument 1, also round-trips. Params with a blank or missing second
 * string, type 0, or no param at all leave the text unchanged.
 */
package com.quaralia.platform.business

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ISecurityProvider
import com.quaralia.workplatform.AppApplication
import org.robolectric.RuntimeEnvironment
import com.quaralia.workplatform.WplHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class SecurityServiceImplTest {

    private val security = EpointServiceLoader.get(ISecurityProvider::class.java)

    /** what ends with the program's process */
    @After
    fun endProcess() = WplHost.endProcess(RuntimeEnvironment.getApplication())

    @Test
    fun aesRoundTrip() {
        val param = SecurityParam(1, arrayOf("0123456789abcdef", "fedcba9876543210"))
        val secret = security.encrypt("{\"loginid\":\"张三\"}", param)
        assertNotEquals("{\"loginid\":\"张三\"}", secret)
        // Decrypting with the same param must restore the exact text, non-ASCII characters
        // included.
        assertEquals("{\"loginid\":\"张三\"}", security.decrypt(secret, param))
    }

    @Test
    fun sm2GoesThroughTheSmPluginRoute() {
        // Forced local: the SM plugin's own key pair, as NetworkServiceImpl does for start requests.
        val param = SecurityParam(2, arrayOf(""))
        val secret = security.encrypt("plain", param, 1)
        assertNotEquals("plain", secret)
        // Decryption uses the same param and the same extra argument as encryption.
        assertEquals("plain", security.decrypt(secret, param, 1))
    }

    @Test
    fun withoutUsableParamsTheTextStaysAsIs() {
        // Four cases where encrypt returns its input as is: a blank second string, only one
        // string, type 0 with a null array, and a null param.
        assertEquals("plain", security.encrypt("plain", SecurityParam(1, arrayOf("0123456789abcdef", ""))))
        assertEquals("plain", security.encrypt("plain", SecurityParam(1, arrayOf("0123456789abcdef"))))
        assertEquals("plain", security.encrypt("plain", SecurityParam(0, null)))
        assertEquals("plain", security.encrypt("plain", null))
    }
}
