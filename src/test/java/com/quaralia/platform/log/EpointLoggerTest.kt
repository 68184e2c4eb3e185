/*
 * Tests of EpointLogger output as captured by ShadowLog under sGlobalTag. With logging on, a debug
 * message arrives as one entry holding a "│ "-prefixed body, thread info and the calling class.
 * After switching to a strategy with formatting off, a json call logs only the indented JSON.
 * createJsonLog returns text that is not JSON unchanged. With logging off, nothing is logged.
 */
package com.quaralia.platform.log

import com.quaralia.workplatform.AppApplication
import org.robolectric.RuntimeEnvironment
import com.quaralia.workplatform.WplHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = AppApplication::class)
class EpointLoggerTest {

    @After
    fun reset() {
        // The strategy and the enabled flag are global, so both are restored after each test.
        EpointLogger.globalLogDecorateStrategy = EpointLogDecorateStrategy()
        EpointLogger.init(false)
        WplHost.endProcess(RuntimeEnvironment.getApplication())
    }

    @Test
    fun debugLogsGoToLogcatUnderTheGlobalTagWithThreadAndCaller() {
        ShadowLog.clear()
        EpointLogger.init(true)
        EpointLogger.d { "hello" }
        // single() throws unless exactly one entry exists, so the whole decorated message must
        // come from one log call.
        val message = ShadowLog.getLogsForTag(sGlobalTag).single().msg
        assertTrue(message, message.contains("│ hello"))
        assertTrue(message, message.contains("Thread: "))
        assertTrue(message, message.contains(EpointLoggerTest::class.java.name))

        EpointLogger.globalLogDecorateStrategy = EpointLogDecorateStrategy(enableFormat = false)
        EpointLogger.json { """{"a":1}""" }
        // With formatting off, {"a":1} becomes a brace, a tab-indented "a":1 and a closing brace,
        // each on its own line, with no decoration.
        assertEquals("{\n\t\"a\":1\n}", ShadowLog.getLogsForTag(sGlobalTag).last().msg)
        assertEquals("not json", LogCreator.createJsonLog("not json"))
    }

    @Test
    fun disabledLoggingPrintsNothing() {
        ShadowLog.clear()
        EpointLogger.init(false)
        // Even error level is suppressed once logging is disabled.
        EpointLogger.e { "hidden" }
        assertTrue(ShadowLog.getLogsForTag(sGlobalTag).isEmpty())
    }
}
