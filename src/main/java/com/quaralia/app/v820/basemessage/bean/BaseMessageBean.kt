/*
 * Holds one message entry and turns it into ContentValues for a database row. Each field is copied
 * into its own column, with the flags stored as "1"/"0" strings and the row key picked by
 * emsgType.
 */
package com.quaralia.app.v820.basemessage.bean

import android.content.ContentValues

/**
 * Every field defaults to zero, false or an empty string, so a bean built with no arguments still
 * fills every column.
 */
data class BaseMessageBean(
    var emsgType: Int = 0,
    var imType: String = "",
    var isTop: Boolean = false,
    var isBlocked: Boolean = false,
    var msgId: String = "",
    var msgType: String = "",
    var msgTitle: String = "",
    var msgContent: String = "",
    var msgDateTime: String = "",
    var msgDateTimeAfterParsed: String = "",
    var iconUrl: String = "",
    var tips: String = "",
    var status: String = "",
    var fromUsername: String = "",
    var moduleguid: String = "",
    var typeId: String = "",
    var typeName: String = "",
    var updateMode: String = "",
) {
    /**
     * Builds a new ContentValues on each call. Some keys differ in case from their properties, for
     * example fromUsername is stored under fromusername.
     */
    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        // Row key: the message id for emsgType 1, otherwise the type id
        cv.put("RowId", if (this.emsgType == 1) this.msgId else this.typeId)
        cv.put("msgId", this.msgId)
        cv.put("emsgtype", this.emsgType)
        // The flags are stored as strings, not booleans: isTop true becomes "1".
        cv.put("isTop", if (this.isTop) "1" else "0")
        cv.put("isBlocked", if (this.isBlocked) "1" else "0")
        cv.put("imtype", this.imType)
        cv.put("msgType", this.msgType)
        cv.put("msgTitle", this.msgTitle)
        cv.put("msgContent", this.msgContent)
        cv.put("msgDateTime", this.msgDateTime)
        cv.put("msgDateTimeAfterParsed", this.msgDateTimeAfterParsed)
        cv.put("iconUrl", this.iconUrl)
        cv.put("tips", this.tips)
        cv.put("status", this.status)
        cv.put("fromusername", this.fromUsername)
        cv.put("moduleguid", this.moduleguid)
        cv.put("typeId", this.typeId)
        cv.put("typename", this.typeName)
        cv.put("updatemode", this.updateMode)
        return cv
    }
}
