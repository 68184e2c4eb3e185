/*
 * Robolectric tests of app-wide activity tracking and configuration. Two built activities appear
 * at the end of EpointAppManager's stack in start order, with the second as both the top and the
 * fore activity. quitLogin() with a registered overrider calls the overrider and leaves the
 * activities running. quitLogin(false) finishes every tracked activity, empties the stack and
 * clears the login state. A second test checks that a system font scale of 1.5 reads back as 1.
 */
package com.quaralia.plugin.application

import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.quaralia.core.util.EpointAppManager
import com.quaralia.workplatform.AppApplication
import com.quaralia.workplatform.WplHost
import org.junit.After
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class AppLifecycleTest {

    private val app: AppApplication = RuntimeEnvironment.getApplication() as AppApplication
    private val manager = EpointAppManager.getInstance()

    /** what ends with the program's process */
    @After
    fun endProcess() = WplHost.endProcess(RuntimeEnvironment.getApplication())

    @Test
    fun activityStackFollowsTheActivitiesAndQuitLoginClosesThem() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // takeLast(2) checks only the end of the stack, so earlier entries don't affect the
        // result.
        assertEquals(listOf(first, second), manager.stackActivityList.takeLast(2))
        assertSame(second, manager.stackTopActivity)
        assertSame(second, manager.foreActivity)

        val commonInfo = EpointServiceLoader.get(ICommonInfoProvider::class.java)
        // A token and a logged-in state give quitLogin something to clear.
        commonInfo.token = JSONObject("""{"access_token":"t"}""")
        commonInfo.setLoginState(true)
        var overridden = false
        manager.registerQuitLoginOverrider { overridden = true }
        manager.quitLogin()
        assertTrue(overridden)
        assertFalse(second.isFinishing)

        // Even with the overrider still registered, this call finishes both activities and logs
        // out.
        manager.quitLogin(false)
        assertTrue(first.isFinishing && second.isFinishing)
        assertTrue(manager.stackActivityList.isEmpty())
        assertFalse(commonInfo.isLogin)
        // The manager is a singleton, so the overrider is removed before the test ends.
        manager.registerQuitLoginOverrider(null)
    }

    @Test
    fun systemFontScaleIsIgnored() {
        // Copies the current configuration and raises only its fontScale to 1.5.
        val config = Configuration(app.resources.configuration).apply { fontScale = 1.5f }
        @Suppress("DEPRECATION")
        app.baseContext.resources.updateConfiguration(config, app.resources.displayMetrics)
        // The scale set on the base context's resources doesn't carry through: the application's
        // resources still report 1.
        assertEquals(1f, app.resources.configuration.fontScale)
    }
}
