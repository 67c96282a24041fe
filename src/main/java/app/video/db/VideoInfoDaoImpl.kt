/*
 * Implements VideoBaseInfoDao on top of the video_cache_info table of the given database. Writes
 * go through four helpers built once in init. insert and update wrap their adapter in a
 * transaction, while the two deletes acquire a reusable statement, run it inside a transaction and
 * release it afterwards. getOne runs a single-row select and maps the row's four columns into a
 * VideoInfoEntity.
 */
package app.video.db

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import com.renvozo.lib.videocache3.db.MTVideoCacheDB_Impl
import com.renvozo.lib.videocache3.db.VideoBaseInfoDao
import com.renvozo.lib.videocache3.db.VideoInfoEntity
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("ALL")
class VideoInfoDaoImpl(
  val __db: MTVideoCacheDB_Impl,
) : VideoBaseInfoDao {
  private val insertAdapter: VideoInfoInsertAdapter

  private val updateAdapter: VideoInfoUpdateAdapter

  private val deleteAllQuery: VideoInfoDeleteAllQuery

  private val deleteOneQuery: VideoInfoDeleteOneQuery

  init {
    this.insertAdapter = VideoInfoInsertAdapter(__db)
    this.updateAdapter = VideoInfoUpdateAdapter(__db)
    this.deleteAllQuery = VideoInfoDeleteAllQuery(__db)
    this.deleteOneQuery = VideoInfoDeleteOneQuery(__db)
  }

  public override fun insert(info: VideoInfoEntity) {
    // Room throws here if the calling thread is inside a suspending transaction, so these blocking
    // calls stay out of coroutine transactions.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      insertAdapter.insert(info)
      __db.setTransactionSuccessful()
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached, so an exception from
      // the adapter rolls the insert back.
      __db.endTransaction()
    }
  }

  public override fun update(info: VideoInfoEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      updateAdapter.handle(info)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteAllQuery.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Released in the outer finally so the statement goes back to its query object even when
      // beginning or running the delete throws.
      deleteAllQuery.release(_stmt)
    }
  }

  public override fun deleteOne(id: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteOneQuery.acquire()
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
      deleteOneQuery.release(_stmt)
    }
  }

  public override fun getOne(id: String?): VideoInfoEntity? {
    // limit 0,1 means offset 0 and count 1, so at most the first matching row is read.
    val _sql: String = "select * from video_cache_info where id=? limit 0,1"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // With a null id the clause becomes id=NULL, which matches no row in SQL, so the method
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, id)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Indexes are looked up by name before the row is read; a missing column throws and the
      // finally block still cleans up.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfContentLength: Int = getColumnIndexOrThrow(_cursor, "content_length")
      val _cursorIndexOfMime: Int = getColumnIndexOrThrow(_cursor, "mime")
      val _cursorIndexOfCacheFileName: Int = getColumnIndexOrThrow(_cursor, "cache_file_name")
      val _result: VideoInfoEntity?
      if (_cursor.moveToFirst()) {
        val _tmpId: String?
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId)
        }
        val _tmpContentLength: Long
        _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength)
        val _tmpMime: String?
        if (_cursor.isNull(_cursorIndexOfMime)) {
          _tmpMime = null
        } else {
          _tmpMime = _cursor.getString(_cursorIndexOfMime)
        }
        val _tmpCacheFileName: String?
        if (_cursor.isNull(_cursorIndexOfCacheFileName)) {
          _tmpCacheFileName = null
        } else {
          _tmpCacheFileName = _cursor.getString(_cursorIndexOfCacheFileName)
        }
        // id and cache_file_name are forced non-null, so a row storing NULL in either throws here
        // instead of yielding an entity; mime may stay null.
        _result = VideoInfoEntity(_tmpId!!,_tmpContentLength,_tmpMime,_tmpCacheFileName!!)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query released on every path, including when mapping
      // throws.
      _cursor.close()
      _statement.release()
    }
  }
}
