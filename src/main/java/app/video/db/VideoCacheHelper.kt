/*
 * Looks up video info records by id through a 20-entry in-memory LRU map backed by a Room
 * database, and builds that database on first use. getVideoInfo holds lock for the whole lookup:
 * it checks infoCache first and, on a miss, reads the DAO and stores any non-null result.
 * getDatabase returns the stored instance or builds one on the application context and keeps it.
 */
package app.video.db

import android.content.Context
import androidx.collection.LruCache
import androidx.room.Room
import com.renvozo.lib.videocache3.db.MTVideoCacheDB
import com.renvozo.lib.videocache3.db.VideoInfoEntity

@Suppress("ALL")
object VideoCacheHelper {
  // Read and written by com.renvozo.lib.videocache3.cache.info.DbVideoInfoCache under lock.
  val infoCache: LruCache<String, VideoInfoEntity> = LruCache(20)

  val lock: Any = Any()

  // 手动实现单例（仅用于此DB实例）
  private var instance: MTVideoCacheDB? = null

  @JvmStatic
  public fun getVideoInfo(context: Context, id: String?): VideoInfoEntity? {
    var result: VideoInfoEntity?
    synchronized(lock) {
      result = if (id != null) {
        val info = infoCache.get(id)
         if (info != null) {
          info
        } else {
          val info = getDatabase(context).videoBaseInfoDao.getOne(id)
          if (info != null) {
            infoCache.put(id, info)
          }
          info
        }
      } else {
        // A null id returns null without touching the cache or the database.
        null
      }
    }
    return result
  }

  // 获取数据库实例
  @JvmStatic
  public fun getDatabase(context: Context): MTVideoCacheDB {
    val current = instance
    if (current != null) {
      return current
    }
    val builder = Room.databaseBuilder(context.applicationContext, MTVideoCacheDB::class.java, "mt_video_cache")
    builder.allowMainThreadQueries()
    val db = builder.build()
    instance = db
    return db
  }
}
