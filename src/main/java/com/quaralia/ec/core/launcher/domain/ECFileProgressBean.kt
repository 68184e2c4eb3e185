/*
 * Holds byte counts for one file's progress and turns them into a percent and readable size
 * strings with two decimals.
 */
package com.quaralia.ec.core.launcher.domain

import android.os.Parcel

import java.text.DecimalFormat

/**
 * 文件进度的详情信息
 */
class ECFileProgressBean {

    var fileUri: String = ""

    var current: Long = 0

    var total: Long = 0

    constructor()

    constructor(currentSize: Long, totalSize: Long) {
        this.current = currentSize
        this.total = totalSize
    }

    /**
     * Reads total before current, so the parcel must have been written in that order.
     */
    constructor(inside: Parcel) {
        total = inside.readLong()
        current = inside.readLong()
    }

    /**
     * 获取格式化后的总大小
     */
    fun getFormatTotalSize(): String {
        return this.formatSize(total)
    }

    /**
     * 获取格式化后的当前大小
     */
    fun getFormatCurrentSize(): String {
        return this.formatSize(current)
    }

    /**
     * 返回进度的百分比
     */
    fun getPercent(): Float {
        // A zero total gives 0 instead of dividing by zero, and 512 of 2048 gives 25.0.
        return if (total == 0L) 0F else current * 100F / total
    }

    /**
     * 返回保留两位小数的百分比
     */
    fun getPercentNumber(): String {
        val number = getPercent()
        val df = DecimalFormat("0.00")
        return df.format(number)
    }

    //格式化大小
    private fun formatSize(size: Long): String {
        // Picks the largest unit whose value is above 1, so 1536 bytes gives 1.50 KB, while
        // exactly 1024 stays 1024.00 B.
        val bSize: Double = size.toDouble()
        val kSize: Double = bSize / 1024.0
        val mSize: Double = kSize / 1024.0
        val gSize: Double = mSize / 1024.0
        val tSize: Double = gSize / 1024.0
        val df = DecimalFormat("0.00")
        when {
            tSize > 1 -> return df.format(tSize) + " TB"
            gSize > 1 -> return df.format(gSize) + " GB"
            mSize > 1 -> return df.format(mSize) + " MB"
            kSize > 1 -> return df.format(kSize) + " KB"
        }
        return df.format(bSize) + " B"
    }
}
