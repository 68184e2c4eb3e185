/*
 * Keeps string values by key in a Room database file named after appid under a fixed folder, and
 * maps JSON objects to and from its rows. Each public operation gets the cached database through
 * getDatabase, makes one DAO call and then calls destoryDb, so the next call builds a new
 * instance. destoryDb closes only the cached instance, not a database passed as itDb.
 */
package com.quaralia.ec.core.db

import androidx.room.Room
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.constants.ECAppletConstants.Launcher.EC_DB_FOLDER
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.concurrent.Executors

class ECDbRepository private constructor(private val appid: String) {

    companion object {
        fun from(dbName: String): ECDbRepository {
            return ECDbRepository(dbName)
        }
    }

    /**
     * Null until getDatabase builds it, and null again after destoryDb.
     */
    @Volatile
    private var db: ECDatabase? = null

    /**
     * 构建数据库
     */
    fun getDatabase(): ECDatabase {
        val folder = File(EC_DB_FOLDER)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val dbName = "${EC_DB_FOLDER}/$appid.db"
        // Builds only when nothing is cached. Queries run on a single-thread executor and
        // transactions on a cached pool.
        if (db == null) {
            db = Room.databaseBuilder(
                EpointUtil.getApplication(),
                ECDatabase::class.java,
                dbName
            ).setQueryExecutor(Executors.newSingleThreadExecutor())
                .setTransactionExecutor(Executors.newCachedThreadPool())
                .build()
        }
        return db!!
    }

    /**
     * 检查数据库文件是否存在
     */
    fun isDbExist(): Boolean {
        val dbName = "${EC_DB_FOLDER}/$appid.db"
        val file = File(dbName)
        return file.exists() && file.isFile
    }

    /**
     * 存储
     */
    suspend fun insert(
        key: String,
        value: String,
        itDb: ECDatabase? = null
    ) {
        (itDb ?: getDatabase()).getDao().insert(ECDbEntity(key, value))
        destoryDb()
    }

    /**
     * 存储json（新增&完全更新）
     */
    suspend fun concatJson(
        json: JsonObject,
        itDb: ECDatabase? = null
    ) {
        val db = itDb ?: getDatabase()
        val list = mutableListOf<ECDbEntity>()
        json.keySet().forEach { key ->
            val ele = json.get(key)
            // Objects and arrays are stored as JSON text and JSON null as a null value. Other
            // values go through asString, so 3 becomes "3".
            when {
                ele.isJsonObject -> {
                    list.add(ECDbEntity(key, ele.asJsonObject.toString()))
                }
                ele is JsonArray -> {
                    list.add(ECDbEntity(key, ele.asJsonArray.toString()))
                }
                ele.isJsonNull -> {
                    list.add(ECDbEntity(key, null))
                }
                else -> {
                    list.add(ECDbEntity(key, ele.asString))
                }
            }
        }
        (db).getDao().insertAll(list)
        destoryDb()
    }

    /**
     * 替换json（将会清空之前所有内容）
     */
    suspend fun replaceJson(
        json: JsonObject
    ) {
        val db = getDatabase()
        // deleteAll closes the cached database, so concatJson builds a new one. Replacing keys a
        // and b with {c:1} leaves only c.
        deleteAll(db)
        concatJson(json)
    }

    /**
     * 删除
     */
    suspend fun delete(
        key: String,
        itDb: ECDatabase? = null
    ): Boolean {
        val db = itDb ?: getDatabase()
        return db.getDao().delete(key).let {
            destoryDb()
            it > 0
        }
    }

    /**
     * 删除所有数据
     */
    suspend fun deleteAll(
        itDb: ECDatabase? = null
    ): Boolean {
        val db = itDb ?: getDatabase()
        return db.getDao().deleteAll().let {
            destoryDb()
            it > 0
        }
    }

    /**
     * 查询
     */
    suspend fun query(
        key: String,
        itDb: ECDatabase? = null
    ): String {
        val db = itDb ?: getDatabase()
        // Without the file, the result is an empty string. orEmpty also turns a missing key or a
        // null value into an empty string.
        return (if (isDbExist()) db.getDao().getEntity(key)?.value else "").orEmpty().let {
            destoryDb()
            it
        }
    }

    /**
     * 查询所有数据
     */
    suspend fun queryJson(
        itDb: ECDatabase? = null
    ): JsonObject {
        val db = itDb ?: getDatabase()
        val json = JsonObject()
        // addProperty stores values as JSON strings, so objects saved by concatJson come back as
        // strings. Null values become JSON null.
        db.getDao().getAll().forEach {
            json.addProperty(it.key, it.value)
        }
        destoryDb()
        return json
    }

    /**
     * 关闭数据库
     */
    suspend fun destoryDb() {
        db?.close()
        db = null
    }
}
