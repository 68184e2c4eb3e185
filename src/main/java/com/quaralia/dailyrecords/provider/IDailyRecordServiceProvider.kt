/*
 * Hook for overriding record writing: it receives the source JSON and a WriteAction and returns a
 * Boolean result.
 */
package com.quaralia.dailyrecords.provider

import com.quaralia.dailyrecords.model.WriteAction
import com.quaralia.platform.service.providers.base.IProvider
import com.google.gson.JsonObject

interface IDailyRecordServiceProvider : IProvider {

    fun overrideRecordWriting(source: JsonObject, writeAction: WriteAction): Boolean

}
