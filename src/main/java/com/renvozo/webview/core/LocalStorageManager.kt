/*
 * Keeps string values grouped by scope and key in one SQLite table, for reading, writing, removing
 * and reporting sizes. Every public suspend function switches to the IO dispatcher and holds this
 * object's monitor for its whole database step, so these operations run one at a time. Each one
 * first deletes rows whose expiredDate is positive and already past, so expired entries are never
 * returned or counted. setValueInternal enforces a 1 MiB per-value limit and a 10 MiB per-scope
 * limit before it inserts or updates, and setValue turns any failure there into false.
 */
package com.renvozo.webview.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.WebViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LocalStorageManager {
    /**
     * Built on the first getDbHelper call and reused by all later calls.
     */
    private var dbHelper: StorageDbHelper? = null
    /**
     * Set only by init after its first expiry sweep, so later init calls do nothing.
     */
    private var initialized = false

    /**
     * Callers already hold the same monitor; the lock is reentrant, so nesting it is allowed. The
     * context is used only when the helper is first built, and a null context at that point
     * throws.
     */
    private fun getDbHelper(context: Context?): StorageDbHelper {
        synchronized(this) {
            if (dbHelper == null) {
                dbHelper = StorageDbHelper(
                        context!!, "MTWebView_LocalStorage.db", null,
                        1
                )
            }
            return dbHelper!!
        }
    }

    private class StorageDbHelper(
            context: Context,
            name: String?,
            factory: SQLiteDatabase.CursorFactory?,
            version: Int
    ) : SQLiteOpenHelper(context, name, factory, version) {
        /**
         * expiredDate 0 means the row never expires, because every purge in this object deletes
         * only rows with expiredDate > 0.
         */
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                    "CREATE TABLE LocalStorage(_id INTEGER PRIMARY KEY autoincrement, scope TEXT,\n" +
                            "                                     _key TEXT, value TEXT, " +
                            "updateBy TEXT, createdDate LONG, expiredDate LONG, \n" +
                            "                                     updatedDate LONG)"
            )
        }

        /**
         * Both version hooks are empty, so a version change leaves the table as it is.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Returns null when no row matches. If several rows match, the loop overwrites entity each
     * time, so the last row read wins. scope!! and key!! run only when a row is found.
     */
    suspend fun getValue(context: Context?, scope: String?, key: String?): LocalStorage? {
        return withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {
        var entity: LocalStorage? = null
        val db = getDbHelper(context).writableDatabase
        db.delete(
                "LocalStorage",
                "expiredDate > 0 AND expiredDate < ?",
                arrayOf(System.currentTimeMillis().toString())
        )
        val cursor = db.query(
            "LocalStorage", arrayOf("value", "updateBy", "createdDate", "expiredDate", "updatedDate"),
                "scope = ? AND _key = ?", arrayOf(scope, key), null, null, null
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                entity = LocalStorage()
                entity.scope = scope!!
                entity.key = key!!
                entity.value = cursor.getString(0)
                entity.updateBy = cursor.getString(1)
                entity.createdDate = cursor.getLong(2)
                entity.expiredDate = cursor.getLong(3)
                entity.updatedDate = cursor.getLong(4)
            }
            cursor.close()
        }
            return@synchronized entity
        }
        }
    }

    /**
     * Same lookup and purge as getValue, reduced to the stored text.
     */
    suspend fun getValueAsString(context: Context?, scope: String?, key: String?): String? {
        val value = getValue(context, scope, key)
        return value?.value
    }

    suspend fun setValueInternal(context: Context, entity: LocalStorage) {
        // The size check counts encoded bytes, not characters. For example, 400,000 Chinese
        // characters encode to 1,200,000 UTF-8 bytes, which is over 1,048,576, so the write is
        // rejected before any database work.
        val value = entity.value.toByteArray()
        if (value.size > 1024 * 1024) {
            throw ProtocolException(422, "value 大于1M")
        }
        withContext(Dispatchers.IO) {
        synchronized(this@LocalStorageManager) {
        val db = getDbHelper(context).writableDatabase
        db.delete(
                "LocalStorage",
                "expiredDate > 0 AND expiredDate < " + System.currentTimeMillis(),
                null
        )
        // Column 0 sums the SQLite LENGTH of every column in the row. Numbers are measured by
        // their text form, so a 13-digit millisecond time counts 13. If any column is NULL, the
        // whole sum is NULL.
        val cursor = db.query(
            "LocalStorage", arrayOf(
                    "LENGTH(scope) + LENGTH(_key) + LENGTH(value) + LENGTH(updateBy) + LENGTH(createdDate) + LENGTH" +
                            "(expiredDate) + LENGTH(updatedDate) size",
                "_key", "value"
                ),
                "scope = ?",
                arrayOf(entity.scope),
                null,
                null,
                null
        )
        var needInsert = true
        var snapshotScopeSize = 0
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val vSize = cursor.getInt(0)
                snapshotScopeSize += vSize
                // The existing value of this key is replaced, so its length is not counted
                if (cursor.getString(1) == entity.key) {
                    // Example: the scope's rows total 300 + 500, and the matching key's value is
                    // 200 characters long. That gives a snapshot of 600, and a new value of 1,000
                    // characters is then checked as 1,600.
                    val currentValue = cursor.getString(2)
                    val currentSize = currentValue?.length ?: 0
                    snapshotScopeSize -= currentSize
                    needInsert = false
                }
            }
            cursor.close()
        }
        // 10 * 1024 * 1024 = 10,485,760, compared against character lengths and summed column
        // lengths.
        if (snapshotScopeSize + entity.value.length > 10 * 1024 * 1024) {
            // The database is closed before throwing, so the exception path leaves it closed just
            // like the normal path does.
            db.close()
            throw ProtocolException(431, "Storage Data Too Large")
        }
        // age is in seconds. With age 60, expiredDate becomes now + 60,000 ms. With age 0 or less,
        // the entity's own expiredDate is written unchanged.
        if (entity.age > 0) {
            val now = System.currentTimeMillis()
            entity.expiredDate = now + entity.age * 1000L
        }
        // An insert writes every column. An update leaves scope, _key and createdDate as they
        // were.
        if (needInsert) {
            val values = ContentValues()
            values.put("scope", entity.scope)
            values.put("_key", entity.key)
            values.put("value", entity.value)
            values.put("createdDate", entity.createdDate)
            values.put("expiredDate", entity.expiredDate)
            values.put("updatedDate", entity.updatedDate)
            values.put("updateBy", entity.updateBy)
            db.insert("LocalStorage", null, values)
        } else {
            val values = ContentValues()
            values.put("value", entity.value)
            values.put("expiredDate", entity.expiredDate)
            values.put("updatedDate", entity.updatedDate)
            values.put("updateBy", entity.updateBy)
            db.update(
                    "LocalStorage", values, "scope = ? and _key = ?",
                    arrayOf(entity.scope, entity.key)
            )
        }
        db.close()
            }
        }
    }

    /**
     * Every exception from setValueInternal, including the two size-limit exceptions, is logged
     * and reported as false.
     */
    suspend fun setValue(context: Context, entity: LocalStorage): Boolean {
        return try {
            setValueInternal(context, entity)
            true
        } catch (e: Exception) {
            WebViewUtils.logException("MTWebView_LocalStorage", e.toString(), e)
            false
        }
    }

    /**
     * A single delete does two things: it purges expired rows and removes the row matching the
     * entity's scope and key. It does nothing when no row matches.
     */
    suspend fun remove(context: Context, entity: LocalStorage) {
        withContext(Dispatchers.IO) {
        synchronized(this@LocalStorageManager) {
        val db = getDbHelper(context).writableDatabase
        db.delete(
                "LocalStorage",
                "(expiredDate > 0 AND expiredDate < ? )  OR (scope = ? AND _key = ?)",
                arrayOf(
                        System.currentTimeMillis().toString(),
                        entity.scope,
                        entity.key
                )
        )
        db.close()
            }
        }
    }

    /**
     * The result holds totalSize (summed row sizes), limitScopeSize (the fixed 10 MiB), and list,
     * with one map per scope containing scope, keys and scopeSize. A null or empty scopeName
     * reports every scope.
     */
    suspend fun getStorageInfo(
        context: Context,
        scopeName: String?
    ): Map<String, Any?> {
        return withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {
        val db = getDbHelper(context).writableDatabase
        db.delete(
                "LocalStorage",
                "(expiredDate > 0 AND expiredDate < ?)",
                arrayOf(System.currentTimeMillis().toString())
        )
        val selection =
            if (scopeName != null && scopeName.isNotEmpty()) "scope = ?" else null
        val selectionArgs = if (selection != null) arrayOf(scopeName) else null
        // Rows are ordered by scope and then _key, which the grouping loop below relies on.
        val cursor = db.query(
                "LocalStorage", arrayOf(
                    "LENGTH(scope) + LENGTH(_key) + LENGTH(value) + LENGTH(updateBy) + LENGTH(createdDate) + LENGTH" +
                            "(expiredDate) + LENGTH(updatedDate) size",
                "scope",
                "_key"
                ), selection, selectionArgs, null, null, "scope, _key"
        )
        val totalStorageSize = 10 * 1024 * 1024
        var size = 0
        val resultList = ArrayList<Any?>()
        if (cursor != null) {
            var scope = ""
            var keys = ArrayList<Any?>()
            var map = HashMap<String, Any?>()
            var scopeSize = 0
            // Rows are sorted by scope, so a new group starts whenever the scope changes
            while (cursor.moveToNext()) {
                val scopeCurrent = cursor.getString(1)
                val key = cursor.getString(2)
                val currentSize = cursor.getInt(0)
                // Example: the rows (a,k1,10), (a,k2,5), (b,k3,7) give list [{a,[k1,k2],15},
                // {b,[k3],7}] and totalSize 22.
                if (scope.isEmpty()) {
                    scope = scopeCurrent
                    map["scope"] = scopeCurrent
                    map["keys"] = keys
                    resultList.add(map)
                } else if (scope != scopeCurrent) {
                    keys = ArrayList()
                    map = HashMap()
                    map["keys"] = keys
                    map["scope"] = scopeCurrent
                    resultList.add(map)
                    scopeSize = 0
                }
                size += currentSize
                scopeSize += currentSize
                keys.add(key)
                // scopeSize is rewritten on every row, so after the last row of a scope it holds
                // that scope's total.
                map["scopeSize"] = scopeSize
                scope = scopeCurrent
            }
            cursor.close()
        }
        db.close()
            return@synchronized mapOf<String, Any?>(
                "totalSize" to size,
                "limitScopeSize" to totalStorageSize,
                "list" to resultList
            )
        }
        }
    }

    /**
     * The flag is read outside the lock, so calls that overlap before the first sweep finishes may
     * each run their own sweep.
     */
    suspend fun init(context: Context) {
        if (!initialized) {
            withContext(Dispatchers.IO) {
            synchronized(this@LocalStorageManager) {
                val db = getDbHelper(context).writableDatabase
                db.delete(
                        "LocalStorage",
                        "expiredDate > 0 AND expiredDate < ?",
                        arrayOf(System.currentTimeMillis().toString())
                )
                db.close()
            }
            }
            initialized = true
        }
    }
}
