/*
 * Integer flags from one to eight that name record kinds; each value is distinct, so they can be
 * compared directly.
 */
package com.quaralia.dailyrecords

object RecordConstants {

    const val RECORD_FLAG_MP = 1
    const val RECORD_FLAG_H5 = 2
    const val RECORD_FLAG_HTTP = 3
    const val RECORD_FLAG_EJS_API = 4
    const val RECORD_FLAG_NET = 5
    const val RECORD_FLAG_USER = 6
    const val RECORD_FLAG_MP_PAGE_RECORD = 7
    const val RECORD_FLAG_H5_PAGE_RECORD = 8
}
