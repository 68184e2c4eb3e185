/*
 * Room type converters that use Gson to turn a key/value row, or a list of rows, into JSON text
 * and back.
 */
package com.quaralia.ec.core.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ECDbConverter {
    @TypeConverter
    fun toDbEntity(entityStr: String?): ECDbEntity? {
        // Null or empty text yields null, and any parse failure is caught and also yields null.
        if (entityStr.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(entityStr, ECDbEntity::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun toString(entityType: ECDbEntity?): String {
        // Null input or a serialization failure gives an empty string, which toDbEntity reads back
        // as null.
        if (entityType == null) return ""
        return try {
            Gson().toJson(entityType) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toDbEntityList(entityListStr: String?): List<ECDbEntity>? {
        if (entityListStr.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(entityListStr, object : TypeToken<List<ECDbEntity>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun toListString(entities: List<ECDbEntity>?): String {
        // An empty list also becomes an empty string, so it reads back as null rather than an
        // empty list.
        if (entities.isNullOrEmpty()) return ""
        return try {
            Gson().toJson(entities) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
