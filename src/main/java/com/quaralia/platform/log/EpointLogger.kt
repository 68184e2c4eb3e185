/*
 * Keeps a reusable set of extra Timber trees and the shared decoration settings, and forwards log
 * calls to Timber with a formatted message. Each `init` overload first uproots every planted tree,
 * then replants from scratch. `extraTrees` survives across `init` calls, so trees added through
 * `addExtra` come back after a re-init. Trees passed as `customTrees` are not stored and are
 * dropped by the next `init`.
 */
package com.quaralia.platform.log

import timber.log.Timber
import timber.log.Timber.Tree
import timber.log.Timber.forest
import timber.log.Timber.plant
import timber.log.Timber.uproot
import kotlin.jvm.JvmStatic

/**
 * 文    描：EpointLogger
 */
object EpointLogger {
    /**
     * A HashSet, so a tree's equals/hashCode decides whether it counts as already added.
     */
    private val extraTrees = HashSet<Tree>()
    /**
     * Shared mutable settings; the data class defaults turn every flag on.
     */
    var globalLogDecorateStrategy = EpointLogDecorateStrategy()

    /**
     * 初始化EpointLogger组件
     *
     * @param debug 是否为debug模式
     */
    fun init(debug: Boolean) {
        // Runs even when `debug` is false, so `init(false)` silences all logging while keeping
        // `extraTrees` for a later `init(true)`.
        Timber.uprootAll()
        if (debug) {
            // At most one EpointDebugTree is ever kept, so repeated `init(true)` calls never stack
            // debug trees.
            if (!containsDebugTree()) {
                extraTrees.add(EpointDebugTree())
            }
            for (tree in extraTrees) {
                if (!forest().contains(tree)) {
                    plant(tree)
                }
            }
        }
    }

    /**
     * 初始化EpointLogger组件
     *
     * @param enable      是否启用日志
     * @param customTrees 自定义日志打印策略数组
     */
    fun init(enable: Boolean, vararg customTrees: Tree) {
        // As in the other overload, a planted tree not passed here and not in `extraTrees` is
        // lost.
        Timber.uprootAll()
        if (enable) {
            for (tree in customTrees) {
                if (!forest().contains(tree)) {
                    plant(tree)
                }
            }
            // Extra trees are planted after custom ones; the `forest()` check skips a tree passed
            // both ways.
            for (tree in extraTrees) {
                if (!forest().contains(tree)) {
                    plant(tree)
                }
            }
        }
    }

    /**
     * 添加额外日志树
     *
     * @param tree 日志树
     *
     */
    fun addExtra(tree: Tree) {
        // Returns before planting, so a second EpointDebugTree is ignored even if the stored one
        // is not currently planted.
        if (tree is EpointDebugTree && containsDebugTree()) {
            return
        }
        if (!extraTrees.contains(tree)) {
            extraTrees.add(tree)
        }
        if (!forest().contains(tree)) {
            plant(tree)
        }
    }

    /**
     * 移除额外日志树
     *
     * @param tree 日志树
     *
     */
    fun removeExtra(tree: Tree) {
        if (extraTrees.contains(tree)) {
            extraTrees.remove(tree)
        }
        // The check matters because Timber's `uproot` throws for a tree that is not planted; a
        // tree planted only through `init` customTrees is uprooted here too.
        if (forest().contains(tree)) {
            uproot(tree)
        }
    }

    /**
     * 清空额外日志树
     *
     */
    fun clearExtraTrees() {
        // Only trees recorded in `extraTrees` are uprooted; custom trees from `init` stay planted.
        for (tree in extraTrees) {
            if (forest().contains(tree)) {
                uproot(tree)
            }
        }
        extraTrees.clear()
    }

    /**
     * 是否含有默认DebugTree
     */
    private fun containsDebugTree(): Boolean {
        for (tree in extraTrees) {
            if (tree is EpointDebugTree) {
                return true
            }
        }
        return false
    }

    /**
     * verbose日志等级
     *
     */
    @JvmStatic
    fun v(message: () -> Any?) {
        // The lambda is called on every call, even when no tree is planted, so costly message
        // building is not skipped.
        Timber.tag(sGlobalTag).v(
            LogCreator.create(message())
        )
    }

    /**
     * debug日志等级
     *
     * @param message 日志内容
     */
    @JvmStatic
    fun d(message: () -> Any?) {
        Timber.tag(sGlobalTag).d(
            LogCreator.create(message())
        )
    }

    /**
     * info日志等级
     *
     * @param message 日志内容
     */
    @JvmStatic
    fun i(message: () -> Any?) {
        Timber.tag(sGlobalTag).i(
            LogCreator.create(message())
        )
    }

    /**
     * warn日志等级
     *
     * @param message 日志内容
     */
    @JvmStatic
    fun w(message: () -> Any?) {
        Timber.tag(sGlobalTag).w(
            LogCreator.create(message())
        )
    }

    /**
     * error日志等级
     *
     * @param message 日志内容
     */
    @JvmStatic
    fun e(message: () -> Any?) {
        Timber.tag(sGlobalTag).e(
            LogCreator.create(message())
        )

    }

    /**
     * json日志
     *
     * @param message message
     */
    @JvmStatic
    fun json(message: () -> Any?) {
        // JSON output is always logged at debug level.
        Timber.tag(sGlobalTag).d(
            LogCreator.createJsonLog(message())
        )

    }

    /**
     * Uses the given tag instead of `sGlobalTag` for this single call only.
     */
    @JvmStatic
    fun vTag(tag: String, message: () -> Any?) {
        Timber.tag(tag).v(
            LogCreator.create(message())
        )
    }

    @JvmStatic
    fun dTag(tag: String, message: () -> Any?) {
        Timber.tag(tag).d(
            LogCreator.create(message())
        )
    }

    @JvmStatic
    fun iTag(tag: String, message: () -> Any?) {
        Timber.tag(tag).i(
            LogCreator.create(message())
        )
    }

    @JvmStatic
    fun wTag(tag: String, message: () -> Any?) {
        Timber.tag(tag).w(
            LogCreator.create(message())
        )
    }

    @JvmStatic
    fun eTag(tag: String, message: () -> Any?) {
        Timber.tag(tag).e(
            LogCreator.create(message())
        )

    }

    @JvmStatic
    fun jsonTag(tag: String, message: () -> Any?) {
        Timber.tag(tag).d(
            LogCreator.createJsonLog(message())
        )

    }

    /**
     * 创建log消息
     */
    fun createLog(message: () -> Any?): String {
        // Builds the same text the logging methods would send, without logging it.
        return LogCreator.create(message())
    }

    /**
     * 创建log消息（直接传入内容）
     */
    @JvmStatic
    fun create(message: Any?): String = LogCreator.create(message)

    /**
     * 创建Json消息
     */
    fun createJsonLog(json: () -> Any?): String {
        return LogCreator.createJsonLog(json())
    }
}
