/*
 * Common contract for entity DAOs: abstract write, delete and read methods, plus a final loadAll
 * that exposes the rows as a Flow.
 */
package com.lormeren.video.data.database.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public abstract class BaseEntityDao<T> {
    public abstract void insert();

    public abstract void update();

    public abstract void deleteAll();

    public abstract List<T> getAll();

    /**
     * The database whose invalidation tracker drives loadAll.
     */
    public abstract RoomDatabase getDatabase();

    /**
     * The table that loadAll observes.
     */
    public abstract String getTableName();

    public final Flow<List<T>> loadAll() {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery("select * from null");
        // The raw query and this DAO go to a shared helper that produces the Flow.
        return BaseEntityListDaoKt.loadAll(this, query);
    }
}
