package com.renvozo.lib.videocache3.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The video cache's database: what is known of each cached video, and the dispatch results. Room
 * builds it as MTVideoCacheDB_Impl.
 */
@Database(entities = {VideoInfoEntity.class, DispatchResultEntity.class}, version = 1, exportSchema = false)
public abstract class MTVideoCacheDB extends RoomDatabase {
    public abstract VideoBaseInfoDao getVideoBaseInfoDao();

    public abstract DispatchDao getDispatchDao();
}
