/*
 * Maps rows of the ai_clip_project table to RalmeVelProjectEntity objects and writes entities or
 * single fields back through Room. observeAll wraps a mapping Callable in a Room Flow, getById
 * maps at most one row inline, and getAll hands a freshly acquired query to ProjectListCallable
 * and runs it on the calling thread. Whole-entity writes go through the adapters created in the
 * constructor, while field updates and deletes by id bind their own statements. The two inline
 * readers decode state by ordinal, processingStage through RalmeVelProjectStageConverter and
 * cloudFunctionUsage from JSON with GsonUtils, so a change to how one column is stored has to be
 * made in both.
 */
package app.ralmevel.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.video.typetoken.RalmeVelProjectStageConverter
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.data.database.RalmeVelProjectDatabase
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.utils.GsonUtils
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import androidx.room.CoroutinesRoom
import androidx.room.util.query
import androidx.room.util.getColumnIndexOrThrow

/**
 * DAO over the ai_clip_project table. Every write first asserts it is not inside a suspending Room
 * transaction and then runs in its own blocking transaction. Reads build each
 * RalmeVelProjectEntity column by column.
 */
public class RalmeVelProjectDaoImpl : RalmeVelProjectDao {
  @JvmField
  val __db: RoomDatabase

  /**
   * Used only by insert(); created once in the constructor and reused for every call.
   */
  private val __upsertAdapterOfRalmeVelProjectEntity: RalmeVelProjectUpsertAdapter

  /**
   * Used only by delete().
   */
  private val __deleteAdapterOfRalmeVelProjectEntity: RalmeVelProjectDeleteAdapter

  /**
   * Used only by update().
   */
  private val __updateAdapterOfRalmeVelProjectEntity: RalmeVelProjectUpdateAdapter

  /**
   * Pooled statement for updateCloudFunctionUsage(): acquired for each call and handed back with
   * release() once the transaction ends.
   */
  private val __preparedStmtOfUpdateAnalytics: CloudFunctionUsageUpdater

  /**
   * Pooled statement whose only user is markFailed(), acquired and released the same way.
   */
  private val __preparedStmtOfDeleteById: FailedProjectUpdater

  /**
   * Returns a Flow that runs the mapping below on collection and again each time Room's
   * invalidation tracker reports a write to ai_clip_project, emitting the whole table as a new
   * list every time.
   */
  public override fun observeAll(): Flow<List<RalmeVelProjectEntity>> {
      val _sql: String = "SELECT * FROM ai_clip_project"
      // Acquired once outside the Callable with zero bind arguments, so every re-run reuses this
      // same statement.
      val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
      // The false argument means createFlow does not wrap call() in a transaction itself; call()
      // opens one below.
      return CoroutinesRoom.createFlow(__db, false, arrayOf("ai_clip_project"), object : Callable<List<RalmeVelProjectEntity>> {
        public override fun call(): List<RalmeVelProjectEntity> {
          // All rows are read and mapped before setTransactionSuccessful, and the outer finally
          // ends the transaction even when mapping throws, so a failing row never leaves a
          // transaction open.
          __db.beginTransaction()
          try {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
              // Indexes are looked up by column name once per run rather than per row; a column
              // absent from the result makes getColumnIndexOrThrow throw before any row is read.
              val _cursorIndexOfProjectId: Int = getColumnIndexOrThrow(_cursor, "projectId")
              val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
              val _cursorIndexOfModifiedTime: Int = getColumnIndexOrThrow(_cursor, "modifiedTime")
              val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
              val _cursorIndexOfPrompt: Int = getColumnIndexOrThrow(_cursor, "prompt")
              val _cursorIndexOfSourceVideoPaths: Int = getColumnIndexOrThrow(_cursor, "sourceVideoPaths")
              val _cursorIndexOfState: Int = getColumnIndexOrThrow(_cursor, "state")
              val _cursorIndexOfProcessingStage: Int = getColumnIndexOrThrow(_cursor, "processingStage")
              val _cursorIndexOfFailureReason: Int = getColumnIndexOrThrow(_cursor, "failureReason")
              val _cursorIndexOfResultClipsJson: Int = getColumnIndexOrThrow(_cursor, "resultClipsJson")
              val _cursorIndexOfCoverPath: Int = getColumnIndexOrThrow(_cursor, "coverPath")
              val _cursorIndexOfTotalDuration: Int = getColumnIndexOrThrow(_cursor, "totalDuration")
              val _cursorIndexOfHasRead: Int = getColumnIndexOrThrow(_cursor, "hasRead")
              val _cursorIndexOfAigcTaskId: Int = getColumnIndexOrThrow(_cursor, "aigcTaskId")
              val _cursorIndexOfCloudFunctionUsage: Int = getColumnIndexOrThrow(_cursor, "cloudFunctionUsage")
              // Presized to the cursor's row count, so an empty table yields an empty list.
              val _result: MutableList<RalmeVelProjectEntity> = ArrayList<RalmeVelProjectEntity>(_cursor.count)
              while (_cursor.moveToNext()) {
                val _item: RalmeVelProjectEntity
                // Nullable text columns follow one pattern: check isNull first and read with
                // getString only when a value is present.
                val _tmpProjectId: String?
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId)
                }
                val _tmpCreateTime: Long
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
                val _tmpModifiedTime: Long
                _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime)
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpPrompt: String?
                if (_cursor.isNull(_cursorIndexOfPrompt)) {
                  _tmpPrompt = null
                } else {
                  _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt)
                }
                val _tmpSourceVideoPaths: String?
                if (_cursor.isNull(_cursorIndexOfSourceVideoPaths)) {
                  _tmpSourceVideoPaths = null
                } else {
                  _tmpSourceVideoPaths = _cursor.getString(_cursorIndexOfSourceVideoPaths)
                }
                val _tmpState: RalmeVelProjectState
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfState)
                // State is stored as the enum ordinal. Reordering or removing RalmeVelProjectState
                // constants changes the meaning of rows already saved. An ordinal with no matching
                // constant makes first() throw NoSuchElementException.
                _tmpState = RalmeVelProjectState.values().first { state -> state.ordinal == _tmp }
                // processingStage may be NULL; the nullable Int, null included, goes to
                // RalmeVelProjectStageConverter, which decides the resulting stage.
                val _tmpProcessingStage: RalmeVelProjectProcessingStage?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfProcessingStage)) {
                  _tmp_1 = null
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfProcessingStage)
                }
                _tmpProcessingStage = RalmeVelProjectStageConverter.toProcessingStage(_tmp_1)
                val _tmpFailureReason: String?
                if (_cursor.isNull(_cursorIndexOfFailureReason)) {
                  _tmpFailureReason = null
                } else {
                  _tmpFailureReason = _cursor.getString(_cursorIndexOfFailureReason)
                }
                val _tmpResultClipsJson: String?
                if (_cursor.isNull(_cursorIndexOfResultClipsJson)) {
                  _tmpResultClipsJson = null
                } else {
                  _tmpResultClipsJson = _cursor.getString(_cursorIndexOfResultClipsJson)
                }
                val _tmpCoverPath: String?
                if (_cursor.isNull(_cursorIndexOfCoverPath)) {
                  _tmpCoverPath = null
                } else {
                  _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath)
                }
                val _tmpTotalDuration: Long
                _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration)
                val _tmpHasRead: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead)
                // hasRead is stored as an integer: 0 reads as false and any other value, such as
                // 1, as true.
                _tmpHasRead = _tmp_2 != 0
                val _tmpAigcTaskId: String?
                if (_cursor.isNull(_cursorIndexOfAigcTaskId)) {
                  _tmpAigcTaskId = null
                } else {
                  _tmpAigcTaskId = _cursor.getString(_cursorIndexOfAigcTaskId)
                }
                // cloudFunctionUsage is stored as JSON text; a NULL column gives a null usage
                // without calling Gson.
                val _tmpCloudFunctionUsage: CloudFunctionUsage?
                val _tmp_3: String?
                if (_cursor.isNull(_cursorIndexOfCloudFunctionUsage)) {
                  _tmp_3 = null
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfCloudFunctionUsage)
                }
                if (_tmp_3 == null) {
                  _tmpCloudFunctionUsage = null
                } else {
                  // Non-null text is decoded with GsonUtils.fromJsonNoException into
                  // CloudFunctionUsage and cast to the nullable type.
                  _tmpCloudFunctionUsage = com.lormeren.video.utils.GsonUtils.fromJsonNoException(_tmp_3, CloudFunctionUsage::class.java) as CloudFunctionUsage?
                }
                // projectId, name, prompt and sourceVideoPaths are forced with !!, so a row
                // holding NULL in any of them throws NullPointerException and this run of call()
                // produces no list.
                _item = RalmeVelProjectEntity(_tmpProjectId!!,_tmpCreateTime,_tmpModifiedTime,_tmpName!!,_tmpPrompt!!,_tmpSourceVideoPaths!!,_tmpState,_tmpProcessingStage,_tmpFailureReason,_tmpResultClipsJson,_tmpCoverPath,_tmpTotalDuration,_tmpHasRead,_tmpAigcTaskId,_tmpCloudFunctionUsage)
                _result.add(_item)
              }
              // Reached only after every row is mapped; the finally blocks then close the cursor
              // and end the transaction, in that order.
              __db.setTransactionSuccessful()
              return _result
            } finally {
              _cursor.close()
            }
          } finally {
            __db.endTransaction()
          }
        }

        // call() can run more than once with the same _statement, so release() is not called after each
        // query here. It runs only when this Callable is finalized.
        protected fun finalize() {
          _statement.release()
        }
      })
    }

  /**
   * Stores the database and builds each adapter and pooled statement on it, so all of them share
   * this one RalmeVelProjectDatabase.
   */
  public constructor(__db: RalmeVelProjectDatabase) {
    this.__db = __db
    this.__upsertAdapterOfRalmeVelProjectEntity = RalmeVelProjectUpsertAdapter(__db)
    this.__deleteAdapterOfRalmeVelProjectEntity = RalmeVelProjectDeleteAdapter(__db)
    this.__updateAdapterOfRalmeVelProjectEntity = RalmeVelProjectUpdateAdapter(__db)
    this.__preparedStmtOfUpdateAnalytics = CloudFunctionUsageUpdater(__db)
    this.__preparedStmtOfDeleteById = FailedProjectUpdater(__db)
  }

  /**
   * Binds cloudFunctionUsage, serialized to JSON, at index 1 and projectId at index 2 of the
   * pooled statement, then executes it. A null usage or a null projectId binds SQL NULL at its
   * index.
   */
  public override fun updateCloudFunctionUsage(cloudFunctionUsage: CloudFunctionUsage?, projectId: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: androidx.sqlite.db.SupportSQLiteStatement = __preparedStmtOfUpdateAnalytics.acquire()
    var _tmp: String?
    if (cloudFunctionUsage == null) {
      _tmp = null
    } else {
      // Serialized with GsonUtils.toJson, the counterpart of the fromJsonNoException decoding in
      // the readers.
      _tmp = GsonUtils.toJson(cloudFunctionUsage)
    }
    if (_tmp == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, _tmp)
    }
    var _tmp_1: String?
    if (projectId == null) {
      _tmp_1 = null
    } else {
      _tmp_1 = projectId
    }
    if (_tmp_1 == null) {
      _stmt.bindNull(2)
    } else {
      _stmt.bindString(2, _tmp_1)
    }
    // The statement is bound before the transaction opens; only the execute runs inside it.
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Returned to the pool after endTransaction in the same finally, so it goes back even when
      // executeUpdateDelete throws.
      __preparedStmtOfUpdateAnalytics.release(_stmt)
    }
  }

  /**
   * Deletes every row whose projectId is in ids, with one placeholder per element. For ids = ["a",
   * "b", "c"] the SQL becomes DELETE FROM ai_clip_project WHERE projectId IN (?,?,?) with a, b and
   * c bound at 1, 2 and 3; an empty list yields IN ().
   */
  public override fun deleteByIds(ids: List<String?>) {
    __db.assertNotSuspendingTransaction()
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM ai_clip_project WHERE projectId IN (")
    val _inputSize: Int = ids.size
    // one comma-separated placeholder per id
    for (i in 0 until _inputSize) {
      _stringBuilder.append("?")
      if (i < _inputSize - 1) {
        _stringBuilder.append(",")
      }
    }
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Compiled fresh on each call because the placeholder count changes with ids.size, so it does
    // not come from a pool.
    val _stmt: androidx.sqlite.db.SupportSQLiteStatement = __db.compileStatement(_sql)
    // SQLite bind indexes start at 1.
    var _argIndex: Int = 1
    for (_item: String? in ids) {
      // A null id binds NULL; under SQL comparison rules projectId IN (NULL) is never true, so
      // that element deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Binds projectId at index 1 of the pooled statement and executes it in its own transaction; a
   * null projectId binds SQL NULL. The statement is released after endTransaction even when
   * execution throws.
   */
  public override fun markFailed(projectId: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: androidx.sqlite.db.SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
    var _tmp: String?
    if (projectId == null) {
      _tmp = null
    } else {
      _tmp = projectId
    }
    if (_tmp == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, _tmp)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteById.release(_stmt)
    }
  }

  /**
   * Hands ProjectListCallable this DAO and a fresh query over the whole table, then runs call() at
   * once on the calling thread; no Flow or table observation is involved.
   */
  public override fun getAll(): List<RalmeVelProjectEntity> {
    __db.assertNotSuspendingTransaction()
    return ProjectListCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM ai_clip_project", 0)).call()
  }

  /**
   * Passes entity to the upsert adapter's insert() inside a transaction; if insert() throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  public override fun insert(entity: RalmeVelProjectEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __upsertAdapterOfRalmeVelProjectEntity.insert(entity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same transaction shape as insert(), delegating to the update adapter's handle().
   */
  public override fun update(entity: RalmeVelProjectEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfRalmeVelProjectEntity.handle(entity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same transaction shape again, delegating to the delete adapter's handle().
   */
  public override fun delete(entity: RalmeVelProjectEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __deleteAdapterOfRalmeVelProjectEntity.handle(entity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Looks up one row by projectId and maps it exactly as observeAll maps each row, returning null
   * when no row matches. A null projectId binds NULL, and projectId = NULL matches no row, so that
   * call returns null.
   */
  public override fun getById(projectId: String?): RalmeVelProjectEntity? {
    val _sql: String = "SELECT * FROM ai_clip_project WHERE projectId = ? LIMIT 1"
    // One bind argument for the single placeholder; LIMIT 1 keeps the cursor to at most one row.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (projectId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, projectId)
    }
    // Binding happens before the assert, so only the query itself is guarded; unlike observeAll,
    // this read runs without a transaction.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfProjectId: Int = getColumnIndexOrThrow(_cursor, "projectId")
      val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_cursor, "createTime")
      val _cursorIndexOfModifiedTime: Int = getColumnIndexOrThrow(_cursor, "modifiedTime")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfPrompt: Int = getColumnIndexOrThrow(_cursor, "prompt")
      val _cursorIndexOfSourceVideoPaths: Int = getColumnIndexOrThrow(_cursor, "sourceVideoPaths")
      val _cursorIndexOfState: Int = getColumnIndexOrThrow(_cursor, "state")
      val _cursorIndexOfProcessingStage: Int = getColumnIndexOrThrow(_cursor, "processingStage")
      val _cursorIndexOfFailureReason: Int = getColumnIndexOrThrow(_cursor, "failureReason")
      val _cursorIndexOfResultClipsJson: Int = getColumnIndexOrThrow(_cursor, "resultClipsJson")
      val _cursorIndexOfCoverPath: Int = getColumnIndexOrThrow(_cursor, "coverPath")
      val _cursorIndexOfTotalDuration: Int = getColumnIndexOrThrow(_cursor, "totalDuration")
      val _cursorIndexOfHasRead: Int = getColumnIndexOrThrow(_cursor, "hasRead")
      val _cursorIndexOfAigcTaskId: Int = getColumnIndexOrThrow(_cursor, "aigcTaskId")
      val _cursorIndexOfCloudFunctionUsage: Int = getColumnIndexOrThrow(_cursor, "cloudFunctionUsage")
      val _result: RalmeVelProjectEntity?
      if (_cursor.moveToFirst()) {
        val _tmpProjectId: String?
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId)
        }
        val _tmpCreateTime: Long
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime)
        val _tmpModifiedTime: Long
        _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpPrompt: String?
        if (_cursor.isNull(_cursorIndexOfPrompt)) {
          _tmpPrompt = null
        } else {
          _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt)
        }
        val _tmpSourceVideoPaths: String?
        if (_cursor.isNull(_cursorIndexOfSourceVideoPaths)) {
          _tmpSourceVideoPaths = null
        } else {
          _tmpSourceVideoPaths = _cursor.getString(_cursorIndexOfSourceVideoPaths)
        }
        val _tmpState: RalmeVelProjectState
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfState)
        _tmpState = RalmeVelProjectState.values().first { state -> state.ordinal == _tmp }
        val _tmpProcessingStage: RalmeVelProjectProcessingStage?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfProcessingStage)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfProcessingStage)
        }
        _tmpProcessingStage = RalmeVelProjectStageConverter.toProcessingStage(_tmp_1)
        val _tmpFailureReason: String?
        if (_cursor.isNull(_cursorIndexOfFailureReason)) {
          _tmpFailureReason = null
        } else {
          _tmpFailureReason = _cursor.getString(_cursorIndexOfFailureReason)
        }
        val _tmpResultClipsJson: String?
        if (_cursor.isNull(_cursorIndexOfResultClipsJson)) {
          _tmpResultClipsJson = null
        } else {
          _tmpResultClipsJson = _cursor.getString(_cursorIndexOfResultClipsJson)
        }
        val _tmpCoverPath: String?
        if (_cursor.isNull(_cursorIndexOfCoverPath)) {
          _tmpCoverPath = null
        } else {
          _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath)
        }
        val _tmpTotalDuration: Long
        _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration)
        val _tmpHasRead: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead)
        _tmpHasRead = _tmp_2 != 0
        val _tmpAigcTaskId: String?
        if (_cursor.isNull(_cursorIndexOfAigcTaskId)) {
          _tmpAigcTaskId = null
        } else {
          _tmpAigcTaskId = _cursor.getString(_cursorIndexOfAigcTaskId)
        }
        val _tmpCloudFunctionUsage: CloudFunctionUsage?
        val _tmp_3: String?
        if (_cursor.isNull(_cursorIndexOfCloudFunctionUsage)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfCloudFunctionUsage)
        }
        if (_tmp_3 == null) {
          _tmpCloudFunctionUsage = null
        } else {
          _tmpCloudFunctionUsage = com.lormeren.video.utils.GsonUtils.fromJsonNoException(_tmp_3, CloudFunctionUsage::class.java) as CloudFunctionUsage?
        }
        // The same four !! conversions apply: a NULL in projectId, name, prompt or
        // sourceVideoPaths throws instead of returning null.
        _result = RalmeVelProjectEntity(_tmpProjectId!!,_tmpCreateTime,_tmpModifiedTime,_tmpName!!,_tmpPrompt!!,_tmpSourceVideoPaths!!,_tmpState,_tmpProcessingStage,_tmpFailureReason,_tmpResultClipsJson,_tmpCoverPath,_tmpTotalDuration,_tmpHasRead,_tmpAigcTaskId,_tmpCloudFunctionUsage)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      // This statement serves a single query, so it goes to release() in the same finally that closes
      // the cursor.
      _statement.release()
    }
  }
}
