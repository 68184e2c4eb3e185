/*
 * Robolectric tests of PageRouter's route lookup and navigation. Before each test, init loads
 * route roots by module name plus the custom ExtendRoot. ExtendRoot's group maps one path to the
 * EXTEND_ACTIVITY type. Tests build postcards by path, add extras and navigate. They check the
 * intents started from an Activity and from the application, the arguments of a returned Fragment,
 * and the calls recorded by RecordingFunc. A last test checks the NavigationCallback event order
 * for unknown and known paths.
 */
package com.quaralia.pagerouter.core

import android.app.Application
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.quaralia.pagerouter.annotation.bean.AbsMate
import com.quaralia.pagerouter.annotation.bean.RouteMeta
import com.quaralia.pagerouter.annotation.bean.RouteType
import com.quaralia.pagerouter.core.callback.NavigationCallback
import com.quaralia.pagerouter.core.template.IRouteGroup
import com.quaralia.pagerouter.core.template.IRouteRoot
import com.quaralia.pagerouter.routes.RecordingFunc
import com.quaralia.workplatform.AppApplication
import com.quaralia.workplatform.WplHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class PageRouterTest {

    /** A custom root, as AppApplication passes CustomRouteRoot beside the module names. */
    class ExtendRoot : IRouteRoot {
        override fun loadInto(routes: MutableMap<String, MutableList<Class<out IRouteGroup>>>) {
            // getOrPut appends to the group's list, so several roots can add group classes under
            // the same key.
            routes.getOrPut("extend_activity") { ArrayList() }.add(ExtendGroup::class.java)
        }
    }

    class ExtendGroup : IRouteGroup {
        override fun loadInto(routes: MutableMap<String, AbsMate>) {
            // The map key, the path argument and the group given here agree with the key used in
            // ExtendRoot.
            routes["/extend_activity/page"] = RouteMeta.build(RouteType.EXTEND_ACTIVITY, FragmentActivity::class.java, "/extend_activity/page", "extend_activity")
        }
    }

    /**
     * The cast holds because the test class configures AppApplication as the application.
     */
    private val app: Application = RuntimeEnvironment.getApplication() as AppApplication

    /** what ends with the program's process */
    @After
    fun endProcess() = WplHost.endProcess(RuntimeEnvironment.getApplication())

    @Before
    fun init() {
        // "ui" has no root table in the build; it is skipped.
        PageRouter.init(app, arrayOf(ExtendRoot()), "ui", "platformtest")
    }

    @Test
    fun activityRouteStartsTheActivityWithItsExtras() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A request code of 7 makes the router start the activity for a result from this Activity,
        // and navigation returns a non-null value.
        val result = PageRouter.getsInstance().build("/activity/platformtest").withString("k", "v").withInt("n", 2)
            .navigation(activity, 7)
        assertTrue(result != null)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        // The started intent targets the route's class, FragmentActivity.
        assertEquals(FragmentActivity::class.java.name, started.intent.component!!.className)
        assertEquals("v", started.intent.getStringExtra("k"))
        assertEquals(2, started.intent.getIntExtra("n", 0))

        // Without an Activity to start from, the application starts it in a new task.
        PageRouter.getsInstance().build("/extend_activity/page").navigation()
        // The start is recorded on the application's shadow, not on an Activity's.
        val fromApp = shadowOf(app).nextStartedActivity
        assertEquals(FragmentActivity::class.java.name, fromApp.component!!.className)
        // Masks the flags, so the check passes only when FLAG_ACTIVITY_NEW_TASK is set.
        assertTrue(fromApp.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun fragmentAndFuncRoutes() {
        // A fragment route returns an instance rather than starting anything, and the postcard
        // extras become its arguments.
        val fragment = PageRouter.getsInstance().build("/fragment/platformtest").withString("k", "f").navigation() as Fragment
        assertEquals("f", fragment.requireArguments().getString("k"))

        // A fresh object, so Triple equality can only match this exact target.
        val target = Any()
        // calls is a static list shared by all tests, so it is emptied before the func route runs.
        RecordingFunc.calls.clear()
        PageRouter.getsInstance().build("/func/platformtest").withTarget(target).withString("k", "x").navigation()
        // One call that receives the target, the route path and the "k" extra from the postcard.
        assertEquals(listOf(Triple(target, "/func/platformtest", "x")), RecordingFunc.calls)
    }

    @Test
    fun unknownPathIsLost() {
        val events = ArrayList<String>()
        // Records each callback in order, so the list shows both which events fired and their
        // sequence.
        val callback = object : NavigationCallback {
            override fun onFound(postcard: Postcard) { events.add("found") }
            override fun onLost(postcard: Postcard) { events.add("lost") }
            override fun onArrival(postcard: Postcard) { events.add("arrival") }
        }
        // The group "activity" exists but has no such path: onLost fires and navigation returns
        // null.
        assertNull(PageRouter.getsInstance().build("/activity/none").navigation(app, -1, callback))
        // A path without a leading slash is also lost and returns null.
        assertNull(PageRouter.getsInstance().build("nogroup").navigation(app, -1, callback))
        PageRouter.getsInstance().build("/activity/platformtest").navigation(app, -1, callback)
        // The known path gives onFound followed by onArrival, after the two losses.
        assertEquals(listOf("lost", "lost", "found", "arrival"), events)
    }
}
