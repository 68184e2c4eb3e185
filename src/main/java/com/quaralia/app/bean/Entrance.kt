/*
 * Describes where an action leads: a type code plus one target string for each kind of
 * destination. The default checks pair a code with its target, so "0" needs h5Entrance, "1" or "2"
 * need EPH5Entrance, and "3" or "4" need androidEntrance.
 */
package com.quaralia.app.bean

import android.text.TextUtils

interface Entrance {
    val entranceType: String

    val h5Entrance: String

    val androidEntrance: String

    val EPH5Entrance: String

    val guid: String

    /**
     * The target must also be non-empty.
     */
    fun hasH5Entrance(): Boolean {

        return TextUtils.equals("0", entranceType) && !TextUtils.isEmpty(h5Entrance)
    }

    fun hasAndroidEntrance(): Boolean {

        return (TextUtils.equals("3", entranceType) || TextUtils.equals("4", entranceType)) && !TextUtils.isEmpty(androidEntrance)
    }

    fun hasEPH5Entrance(): Boolean {

        return (TextUtils.equals("1", entranceType) || TextUtils.equals("2", entranceType)) && !TextUtils.isEmpty(EPH5Entrance)
    }
}
