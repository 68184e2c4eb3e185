/*
 * Room data access for one key/value table. Inserts overwrite rows that have the same key. Each
 * delete method returns how many rows it removed, so zero means nothing matched.
 */
package com.quaralia.ec.core.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ECDao {

    /**
     * REPLACE means inserting an existing key overwrites its value instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ECDbEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<ECDbEntity>)

    @Delete
    suspend fun delete(entity: ECDbEntity): Int

    @Query("DELETE from ECDbEntity where `key` = :key")
    suspend fun delete(key: String): Int

    @Query("DELETE from ECDbEntity")
    suspend fun deleteAll(): Int

    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM ECDbEntity where `key` = :key")
    suspend fun getEntity(key: String): ECDbEntity?

    @Query("SELECT * FROM ECDbEntity")
    suspend fun getAll(): List<ECDbEntity>
}
