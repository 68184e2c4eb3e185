/*
 * Room database with only the key/value table, at schema version 1, exporting no schema.
 */
package com.quaralia.ec.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [ECDbEntity::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(ECDbConverter::class)
abstract class ECDatabase : RoomDatabase() {
    abstract fun getDao(): ECDao
}
