/*
 * Adds per-app open counts into a JSON log container before the default record writing runs.
 * overrideRecordWriting checks the action flag: "9" sends the log to the "mp1" bucket, "10" sends
 * it to "h51", and any other flag leaves source untouched. doNewPageRecordWriting parses the log
 * string and builds a key from applicationguid and the optional userguid. It then either stores
 * the parsed object under that key or adds its opencount to the entry already there, changing
 * source in place.
 */
package com.quaralia.workarea.pservice

import com.quaralia.dailyrecords.model.WriteAction
import com.quaralia.dailyrecords.provider.IDailyRecordServiceProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class CSTDailyRecordsServiceImpl: IDailyRecordServiceProvider {

    /**
     * 可以根据writeAction的flag属性对不同的log进行不同的日志处理
     * @param source 日志数据的容器。当前方法演示在原生log方法的基础上对其改进,
     * 对于新增的两类日志（flag为9和10），改为以如下形式添加：
     * ```
     * {
     *   "mp1": {
     *       "app-guid-0001_user-guid-0001": {
     *           "applicationguid": "app-guid-0001",
     *           "opencount": "1",
     *           "deviceid": "device-id-0001",
     *           "userguid": "user-guid-0001"
     *       },
     *       "app-guid-0002_": {
     *           "applicationguid": "app-guid-0002",
     *           "opencount": "1",
     *           "deviceid": "device-id-0001"
     *       }
     *   },
     *   "h51": {
     *       "app-guid-0003_user-guid-0001": {
     *           "applicationguid": "app-guid-0003",
     *           "opencount": "1",
     *           "deviceid": "device-id-0001",
     *           "userguid": "user-guid-0001"
     *       }
     *   }
     * }
     * ```
     *
     * @param writeAction 写入动作，flag为9写入mp1，为10写入h51
     * @return false则还会执行原生的log处理方法，反之不执行
     */
    override fun overrideRecordWriting(
        source: JsonObject,
        writeAction: WriteAction
    ): Boolean {
        // mp : 原生小程序  h5：常用的h5页面
        if (writeAction.flag.toString() == "9") {
            doNewPageRecordWriting("mp1", source, writeAction.log)
        }
        if (writeAction.flag.toString() == "10") {
            doNewPageRecordWriting("h51", source, writeAction.log)
        }
        // Always false, so the default log handling still runs, even after a flag 9 or 10 record
        // was merged here.
        return false
    }

    /**
     * 写入到typeName对应的字段中，已存在同一key的记录时累加opencount
     * */
    private fun doNewPageRecordWriting(typeName: String, source: JsonObject, log: String) {
        // The bucket is created before parsing, so a log that fails to parse still leaves an empty
        // object under typeName.
        if (!source.has(typeName)) {
            source.add(typeName, JsonObject())
        }
        try {
            // A malformed log string, or a log without applicationguid (get returns null and
            // asString then throws), ends in the catch below, and that record is dropped.
            val log = JsonParser.parseString(log).asJsonObject
            val applicationguid = log.get("applicationguid").asString
            // userguid is optional; when it is missing the key ends in "_".
            val userGuid = log.get("userguid")?.asString
            val typeKey: String = concatSuffix(applicationguid, userGuid)

            if (!source.has(typeName)) {
                source.add(typeName, JsonObject())

            }
            val mpObject = source.get(typeName).asJsonObject
            if (mpObject.has(typeKey)) {
                // Example: a stored opencount of "1" plus an incoming "1" gives "2", which is
                // written back as a string; a non-numeric count throws and is caught.
                val count =
                    mpObject.get(typeKey).asJsonObject.get("opencount")
                        .asString.toInt() + log.get("opencount").asString.toInt()
                mpObject.get(typeKey).asJsonObject.addProperty("opencount", count.toString())
            } else {
                // The first record for a key stores the parsed log object itself, with all of its
                // fields.
                mpObject.add(typeKey, log)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Example: ("app-1", null) or ("app-1", "") gives "app-1_", and ("app-1", "u1") gives
     * "app-1_u1", so records without a user share one key per app.
     */
    private fun concatSuffix(prefix: String, possibleSuffix: String?): String {
        return if (possibleSuffix.isNullOrEmpty()) {
            "${prefix}_"
        } else {
            "${prefix}_${possibleSuffix}"
        }
    }
}
