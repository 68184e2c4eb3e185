/*
 * Builds the text of log entries. create decorates a message per the global strategy of
 * EpointLogger, and createJsonLog pretty-prints valid JSON before handing it to create.
 * callerElement walks the current stack to name the code that logged.
 */
package com.quaralia.platform.log

import com.google.gson.JsonParser
import com.quaralia.core.rxjava.utils.JsonLogFormatter

/**
 * 全局日志标签
 */
const val sGlobalTag = "EpointLog"

/**
 * 文    描：按 [EpointLogger.globalLogDecorateStrategy] 拼装日志内容
 */
object LogCreator {
    private const val TOP_BORDER = "┌────────────────────────────────────────────────────────"
    private const val MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄"
    private const val BOTTOM_BORDER = "└────────────────────────────────────────────────────────"
    private const val LEFT_BORDER = "│ "

    /**
     * 创建log消息
     */
    @JvmStatic
    fun create(message: Any?): String {
        // Read on every call, so strategy changes apply to the next entry.
        val strategy = EpointLogger.globalLogDecorateStrategy
        val text = message.toString()
        if (!strategy.enableFormat) {
            return text
        }
        val border = if (strategy.enableOuterBorder) LEFT_BORDER else ""
        val lines = ArrayList<String>()
        if (strategy.enableThreadMessage) {
            lines.add("${border}Thread: ${Thread.currentThread().name}")
        }
        if (strategy.enableStackMessage) {
            callerElement()?.let { lines.add("${border}at $it") }
        }
        // The divider only separates header lines from the body; with the thread header and outer
        // border on and message "a\nb", the result is top border, "│ Thread: main", divider, "│
        // a", "│ b", bottom border.
        if (lines.isNotEmpty() && strategy.enableMiddleBorder) {
            lines.add(MIDDLE_BORDER)
        }
        text.lines().forEach { lines.add(border + it) }
        if (strategy.enableOuterBorder) {
            lines.add(0, TOP_BORDER)
            lines.add(BOTTOM_BORDER)
        }
        return lines.joinToString("\n")
    }

    /**
     * 创建Json消息：合法的Json按层级缩进，其他内容原样输出
     */
    @JvmStatic
    fun createJsonLog(json: Any?): String {
        val text = json?.toString() ?: "null"
        val formatted = try {
            // Parsing only validates; invalid JSON or any error from the formatter falls back to
            // the raw text.
            JsonParser.parseString(text)
            JsonLogFormatter.formatJson(text)
        } catch (e: Exception) {
            text
        }
        return create(formatted)
    }

    /**
     * 日志调用处：跳过 Timber 与日志组件自身的栈帧
     */
    private fun callerElement(): StackTraceElement? {
        val skipped = arrayOf("java.lang.Thread", "dalvik.", "timber.log.")
        // Frames of LogCreator and EpointLogger, including their nested or lambda classes after
        // '$', count as own; if every frame is skipped the result is null and no location line is
        // added.
        val own = arrayOf(LogCreator::class.java.name, EpointLogger::class.java.name)
        return Thread.currentThread().stackTrace.firstOrNull { element ->
            skipped.none { element.className.startsWith(it) } && element.className.substringBefore('$') !in own
        }
    }
}
