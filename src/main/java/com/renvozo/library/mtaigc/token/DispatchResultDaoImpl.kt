/*
 * Serves two separate roles, chosen by the constructor. In one it is a Room-style data access
 * object for the dispatch_result table; in the other it is a credentials source that hands out the
 * first token that has not expired. In the DAO role the five fields hold the database and four
 * statement helpers. Each write acquires a statement, runs it inside a transaction and releases it
 * in a finally block, and each read closes its cursor and releases its pooled query the same way.
 * In the token role the fields hold the current token item, session, token type, optional
 * parameters and a backup queue, and fetchCredentials falls back to TokenProvider when the queue
 * runs dry. Calling a method of the other role fails at its first cast.
 */
package com.renvozo.library.mtaigc.token

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import videodb.DispatchResultDeleteAllStatement
import videodb.DispatchResultDeleteStatement
import videodb.DispatchResultInsertAdapter
import videodb.DispatchResultUpdateStatement
import com.renvozo.lib.videocache3.db.DispatchDao
import com.renvozo.lib.videocache3.db.DispatchResultEntity
import com.renvozo.lib.videocache3.db.MTVideoCacheDB_Impl
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import util.AigcLogger
import java.util.LinkedList

// Each field holds either the DAO part or the token part, depending on the constructor used.
class DispatchResultDaoImpl : DispatchDao {

    /**
     * Holds the database in the DAO role and the current TokenItem in the token role; every method
     * casts it before use.
     */
    @JvmField
    val databaseOrTokenItem: Any?

    @JvmField
    val insertAdapterOrSession: Any?

    @JvmField
    val deleteAllStatementOrTokenType: Any?

    @JvmField
    val deleteStatementOrParams: Any?

    @JvmField
    val updateStatementOrTokenQueue: Any?

    constructor(
        database: Any?,
        insertAdapter: Any?,
        deleteAllStatement: Any?,
        deleteResultStatement: Any?,
        updateResultStatement: Any?,
    ) {
        // Stores the arguments as given with no type checks, so the caller decides which role the
        // instance plays and which casts will succeed.
        this.databaseOrTokenItem = database
        this.insertAdapterOrSession = insertAdapter
        this.deleteAllStatementOrTokenType = deleteAllStatement
        this.deleteStatementOrParams = deleteResultStatement
        this.updateStatementOrTokenQueue = updateResultStatement
    }

    /**
     * Token role: the backup queue starts empty, so the first call of fetchCredentials after the
     * item expires goes straight to TokenProvider.
     */
    constructor(
        tokenItem: TokenItem,
        session: MtAigcSession,
        tokenType: String,
        tokenMap: LinkedHashMap<String, String>?,
    ) {
        this.databaseOrTokenItem = tokenItem
        this.insertAdapterOrSession = session
        this.deleteAllStatementOrTokenType = tokenType
        this.deleteStatementOrParams = tokenMap
        this.updateStatementOrTokenQueue = LinkedList<TokenItem>()
    }

    /**
     * DAO role: builds one insert adapter and three statement helpers, all bound to the same
     * database instance.
     */
    constructor(database: MTVideoCacheDB_Impl) {
        this.databaseOrTokenItem = database
        this.insertAdapterOrSession = DispatchResultInsertAdapter(database)
        this.deleteAllStatementOrTokenType = DispatchResultDeleteAllStatement(database)
        this.deleteStatementOrParams = DispatchResultDeleteStatement(database)
        this.updateStatementOrTokenQueue = DispatchResultUpdateStatement(database)
    }

    /**
     * Returns the held item's credentials while it is valid. Otherwise it discards expired items
     * from the head of the queue, refills the queue once from TokenProvider if it became empty,
     * and returns the head's credentials. The held item is never replaced, so after it expires
     * every call works through the queue. Errors from the token request propagate, and an empty
     * refill throws an AigcException with code -2.
     */
    @Throws(AigcException::class)
    fun fetchCredentials(): AigcCredentials? {
        @Suppress("UNCHECKED_CAST")
        val tokenQueue = this.updateStatementOrTokenQueue as LinkedList<TokenItem>
        val item = this.databaseOrTokenItem as TokenItem
        if (TokenProvider.isTokenValid(item)) {
            AigcLogger.debug("MtAigcCredentials", "token is valid")
            return item.credentials
        }
        // Stops at the first valid item, so items behind it are not checked here; for example,
        // with expiry times past, future, past, only the first item is removed.
        while (tokenQueue.isNotEmpty()) {
            val tokenItem = tokenQueue.getFirst()
            if (TokenProvider.isTokenValid(tokenItem)) {
                break
            }
            AigcLogger.debug("MtAigcCredentials", "remove expired token from queue")
            tokenQueue.removeFirst()
        }
        if (tokenQueue.isEmpty()) {
            val tokenType = this.deleteAllStatementOrTokenType as String
            val session = this.insertAdapterOrSession as MtAigcSession
            @Suppress("UNCHECKED_CAST")
            val tokenMap = this.deleteStatementOrParams as Map<String, String>?
            val bean: TokenBean = TokenProvider.requestTokenBean(session, tokenType, tokenMap)
            AigcLogger.debug("MtAigcCredentials", "pull new token")
            tokenQueue.addAll(bean.tokenItems)
        }
        // Reached with an empty queue only when the refilled bean carried no token items.
        if (tokenQueue.isEmpty()) {
            throw AigcException(MtAigcError(errorCode = -2, errorMsg = "ak/sk not token to use"))
        }
        return tokenQueue.getFirst().credentials
    }

    /**
     * Counts rows with the given id; a null id binds NULL, and because id=NULL is never true in
     * SQL that case yields 0.
     */
    override fun countDispatchResult(id: String?): Int {
        val __db = this.databaseOrTokenItem as MTVideoCacheDB_Impl
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("select count(*) as cc from dispatch_result where id=?", 1)
        var _argIndex: Int = 1
        if (id == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, id)
        }
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            val _result: Int
            // count(*) returns one row, so the 0 branch only covers a cursor with no rows at all.
            if (_cursor.moveToFirst()) {
                val _tmp: Int = _cursor.getInt(0)
                _result = _tmp
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Runs the shared delete-all statement in its own transaction; the statement goes back to its
     * helper even when execution throws.
     */
    override fun deleteAll() {
        val __db = this.databaseOrTokenItem as MTVideoCacheDB_Impl
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement =
            (this.deleteAllStatementOrTokenType as DispatchResultDeleteAllStatement).acquire()
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            (this.deleteAllStatementOrTokenType as DispatchResultDeleteAllStatement).release(_stmt)
        }
    }

    override fun deleteDispatchResult(id: String?) {
        val __db = this.databaseOrTokenItem as MTVideoCacheDB_Impl
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement =
            (this.deleteStatementOrParams as DispatchResultDeleteStatement).acquire()
        // The id, or NULL, is bound as argument 1 before the transaction opens.
        var _argIndex: Int = 1
        if (id == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, id)
        }
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            (this.deleteStatementOrParams as DispatchResultDeleteStatement).release(_stmt)
        }
    }

    /**
     * Returns the first row with the id, or null when none matches; limit 0,1 reads at most one
     * row.
     */
    override fun getDispatchResult(id: String?): DispatchResultEntity? {
        val __db = this.databaseOrTokenItem as MTVideoCacheDB_Impl
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("select * from dispatch_result where id=? limit 0,1", 1)
        var _argIndex: Int = 1
        if (id == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, id)
        }
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Column indexes are looked up by name, so a missing column throws before any row is
            // read.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfBeanJson: Int = getColumnIndexOrThrow(_cursor, "bean_json")
            val _result: DispatchResultEntity?
            if (_cursor.moveToFirst()) {
                val _tmpId: String?
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId)
                }
                val _tmpBeanJson: String?
                if (_cursor.isNull(_cursorIndexOfBeanJson)) {
                    _tmpBeanJson = null
                } else {
                    _tmpBeanJson = _cursor.getString(_cursorIndexOfBeanJson)
                }
                // The id is asserted non-null, so a row whose id column is NULL throws a
                // NullPointerException instead of being returned.
                _result = DispatchResultEntity(_tmpId!!, _tmpBeanJson)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun saveDispatchResult(entity: DispatchResultEntity) {
        val __db = this.databaseOrTokenItem as MTVideoCacheDB_Impl
        __db.assertNotSuspendingTransaction()
        // The insert runs inside a transaction, which is committed only if the adapter returns
        // without throwing.
        __db.beginTransaction()
        try {
            (this.insertAdapterOrSession as DispatchResultInsertAdapter).insert(entity)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun updateDispatchResult(id: String?, beanJson: String?) {
        val __db = this.databaseOrTokenItem as MTVideoCacheDB_Impl
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement =
            (this.updateStatementOrTokenQueue as DispatchResultUpdateStatement).acquire()
        // Argument 1 is the new bean JSON and argument 2 is the id, so the statement's SQL must
        // list its placeholders in that order.
        var _argIndex: Int = 1
        if (beanJson == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, beanJson)
        }
        _argIndex = 2
        if (id == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, id)
        }
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            (this.updateStatementOrTokenQueue as DispatchResultUpdateStatement).release(_stmt)
        }
    }


}
