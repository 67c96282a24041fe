package app.video.db

import android.database.Cursor
import androidx.room.s_2
import com.renvozo.lib.videocache3.db.MTVideoCacheDB_Impl
import com.renvozo.lib.videocache3.db.VideoBaseInfoDao
import com.renvozo.lib.videocache3.db.VideoInfoEntity
import M0.a_2
import M0.b_2
import N0.f_2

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

  /**
   * The write runs inside a transaction. Success is marked only after the write returns, so a
   * throw reaches endTransaction without that mark.
   */
  public override fun insert(info: VideoInfoEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      insertAdapter.e(info)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same order as insert. If the update throws, setTransactionSuccessful is skipped before
   * endTransaction.
   */
  public override fun update(info: VideoInfoEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      updateAdapter.e(info)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The statement is taken before the transaction starts and handed back in the outer finally, so
   * it is returned even when the transaction throws.
   */
  public override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    val _stmt: f_2 = deleteAllQuery.a()
    try {
      __db.beginTransaction()
      try {
        _stmt.l()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      deleteAllQuery.c(_stmt)
    }
  }

  public override fun deleteOne(id: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: f_2 = deleteOneQuery.a()
    // SQL placeholders count from 1, so the single id is index 1.
    var _argIndex: Int = 1
    // A null id goes through its own call instead of being passed on as null.
    if (id == null) {
      _stmt.s0(_argIndex)
    } else {
      _stmt.Z(_argIndex, id)
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.l()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      deleteOneQuery.c(_stmt)
    }
  }

  public override fun getOne(id: String?): VideoInfoEntity? {
    // "limit 0,1" means offset 0 and at most one row, so only the first match is read. No match
    // gives null.
    val _sql: String = "select * from video_cache_info where id=? limit 0,1"
    val _argCount: Int = 1
    val _statement: s_2 = s_2.d(_argCount, _sql)
    var _argIndex: Int = 1
    if (id == null) {
      _statement.s0(_argIndex)
    } else {
      _statement.Z(_argIndex, id)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = b_2.b(__db, _statement)
    try {
      // All column positions are looked up by name once, before the row is read.
      val _cursorIndexOfId: Int = a_2.a("id", _cursor)
      val _cursorIndexOfContentLength: Int = a_2.a("content_length", _cursor)
      val _cursorIndexOfMime: Int = a_2.a("mime", _cursor)
      val _cursorIndexOfCacheFileName: Int = a_2.a("cache_file_name", _cursor)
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
        _result = VideoInfoEntity(_tmpId,_tmpContentLength,_tmpMime,_tmpCacheFileName)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.h()
    }
  }
}
