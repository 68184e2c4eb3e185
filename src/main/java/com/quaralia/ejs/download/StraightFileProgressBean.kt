/*
 * Holds a download's target path, announced byte total and bytes received so far, and turns these
 * into readable sizes and a percentage for progress display.
 */
package com.quaralia.ejs.download

import android.os.Parcel
import java.text.DecimalFormat

/**
 *
 * @ClassName: StraightFileProgressBean
 */
class StraightFileProgressBean() {

    var fileUri: String = ""
    var total: Long = 0
    var current: Long = 0

    constructor(current: Long, total: Long) : this() {
        this.current = current
        this.total = total
    }

    /**
     * Reads total before current, so whatever writes the parcel must write them in that order.
     */
    constructor(inside: Parcel) : this() {
        total = inside.readLong()
        current = inside.readLong()
    }

    fun getFormatTotalSize() = formatSize(total)

    fun getFormatCurrentSize() = formatSize(current)

    /**
     * Picks the largest unit whose value is strictly above 1, e.g. 1536 bytes gives 1.5 KB and
     * prints "1.50 KB", while exactly 1024 bytes prints "1024.00 B".
     */
    private fun formatSize(size: Long): String {
        val KB = size / 1024.0
        val MB = KB / 1024.0
        val GB = MB / 1024.0
        val TB = GB / 1024.0

        val decimalFormat = DecimalFormat("0.00")
        if (TB > 1) {
            return decimalFormat.format(TB) + " TB"
        } else if (GB > 1) {
            return decimalFormat.format(GB) + " GB"
        } else if (MB > 1) {
            return decimalFormat.format(MB) + " MB"
        } else if (KB > 1) {
            return decimalFormat.format(KB) + " KB"
        } else {
            return decimalFormat.format(size.toDouble()) + " B"
        }
    }

    fun getPercent(): Float {
        // A zero total yields 0 instead of dividing by zero; otherwise 512 of 2048 bytes gives
        // 25.0.
        return if (total == 0L) {
            0f
        } else {
            current * 100f / total
        }
    }

    fun getPercentNumber(): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(getPercent())
    }
}
