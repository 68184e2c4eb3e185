/*
 * Checks how PluginRouter dispatches calls. AppApplication.initPlugins creates the listed logic
 * classes, and their onCreate registers providers on the router singleton. route and syncRoute
 * then resolve three-part paths such as test.provider.echo to an action. Async answers land in a
 * Result callback, which keeps the data on success and the code and message on failure. The
 * companion counters are shared between the test and the logic instances created by initPlugins,
 * and endProcess closes the host process after every test.
 */
package com.quaralia.plugin.router

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.plugin.PluginAction
import com.quaralia.plugin.PluginProvider
import com.quaralia.workplatform.AppApplication
import com.quaralia.workplatform.WplHost
import org.junit.After
import com.quaralia.plugin.application.PluginApplicationLogic
import com.quaralia.ejs.view.EJSWebLoader
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class PluginRouterTest {

    /**
     * Registers provider "provider" under group "test", so the path test.provider.echo resolves.
     * invoke copies each parameter into a JsonObject, for example {a=1} becomes {"a":"1"}.
     * syncInvoke throws, so the test can check what syncRoute answers when an action fails.
     */
    class EchoLogic : PluginApplicationLogic() {
        override fun onCreate() {
            created++
            PluginRouter.getInstance().registerProvider("test", "provider", object : PluginProvider() {
                override fun registerActions() {
                    registerAction("echo", object : PluginAction() {
                        override fun invoke(context: Context?, params: Map<String, String>, callBack: SimpleCallBack<JsonObject>?) {
                            callBack?.onResponse(JsonObject().apply { params.forEach { addProperty(it.key, it.value) } })
                        }

                        override fun syncInvoke(context: Context?, params: Map<String, String>?): JsonObject {
                            throw IllegalStateException("boom")
                        }
                    })
                }
            })
        }

        /**
         * Lets the test confirm that app.onLowMemory reaches each logic instance that initPlugins
         * created.
         */
        override fun onLowMemory() {
            lowMemory++
        }
    }

    /** Not a direct subclass of PluginApplicationLogic, so initPlugins skips it. */
    class IndirectSubLogic : SubLogicBase()
    /**
     * Adds 100, so if initPlugins ever created IndirectSubLogic, created would become 101 instead
     * of 1 and the first test would fail.
     */
    open class SubLogicBase : PluginApplicationLogic() {
        override fun onCreate() {
            created += 100
        }
    }

    /**
     * Holds the last answer: data on success, code and message on failure. code stays 0 when only
     * onResponse runs.
     */
    private class Result : SimpleCallBack<JsonObject?> {
        var data: JsonObject? = null
        var code = 0
        var message: String? = null
        override fun onResponse(data: JsonObject?) {
            this.data = data
        }

        override fun onFailure(code: Int, message: String?, data: JsonObject?) {
            this.code = code
            this.message = message
        }
    }

    private val app: AppApplication = RuntimeEnvironment.getApplication() as AppApplication

    /** what ends with the program's process */
    @After
    fun endProcess() = WplHost.endProcess(RuntimeEnvironment.getApplication())

    @Test
    fun initPluginsRegistersProvidersThatRoutesReach() {
        // created is a static counter, so it is reset before this test counts creations.
        created = 0
        // The list names EchoLogic twice, a class that does not exist, and an indirect subclass.
        // Only one EchoLogic should be created, and the missing class must not stop the others.
        app.initPlugins(arrayOf(EchoLogic::class.java.name, "com.quaralia.none.ApplicationLogic",
            IndirectSubLogic::class.java.name, EchoLogic::class.java.name))
        assertEquals("listed twice, created once; indirect subclass skipped", 1, created)
        app.onLowMemory()
        assertEquals(1, lowMemory)

        val result = Result()
        // The echo action copies the parameters back, so {"a":"1"} returns as data with a = "1".
        PluginRouter.getInstance().route(app, "test.provider.echo", mapOf("a" to "1"), result)
        assertEquals("1", result.data!!.get("a").asString)
    }

    @Test
    fun unknownRoutesFailWithCodeMinusOne() {
        app.initPlugins(arrayOf(EchoLogic::class.java.name))
        val unknown = Result()
        // The group and provider exist but the action does not. The failure code is -1 and the
        // message quotes the full path.
        PluginRouter.getInstance().route(app, "test.provider.none", mapOf<String, String>(), unknown)
        assertEquals(-1, unknown.code)
        assertEquals("组件API[test.provider.none]未找到", unknown.message)

        val short = Result()
        // A path with only two parts has no action name and fails with -1 as well.
        PluginRouter.getInstance().route(app, "test.provider", mapOf("a" to "1"), short)
        assertEquals(-1, short.code)

        // syncRoute does not throw. It returns a JsonObject with code -1 and msg set to the
        // exception text "boom".
        val failed = PluginRouter.getInstance().syncRoute(app, "test.provider.echo", mapOf<String, String>())
        assertEquals(-1, failed.get("code").asInt)
        assertEquals("boom", failed.get("msg").asString)
    }

    @Test
    fun unregisteredPathsReachFastPluginOperations() {
        val result = Result()
        // This test registers no provider for this path, yet the call still reaches an operation.
        // That operation rejects the unknown method with its own message.
        PluginRouter.getInstance().route(app, "dailyrecords.provider.localOperation", mapOf("method" to "nothing"), result)
        assertEquals(-1, result.code)
        assertEquals("method not supported: nothing", result.message)
    }

    /** before the launcher starts the plugins (the privacy agreement's links), ejs.provider.openNewPage opens the page */
    @Test
    fun aPageOpensBeforeThePluginsStart() {
        val result = Result()
        // initPlugins is never called here. result.message is passed as the assertion message, so
        // a failure shows why the call did not answer 0.
        PluginRouter.getInstance().route(app, "ejs.provider.openNewPage", mapOf("pageurl" to "http://127.0.0.1/frame/pages/agreement/service.html"), result)
        assertEquals(result.message, 0, result.code)
        // Success means EJSWebLoader is the next activity started from the application.
        assertEquals(EJSWebLoader::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * These are static so that EchoLogic instances created by reflection and the tests read the
     * same counts.
     */
    companion object {
        var created = 0
        var lowMemory = 0
    }
}
