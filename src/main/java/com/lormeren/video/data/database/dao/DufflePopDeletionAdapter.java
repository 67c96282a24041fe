/*
 * Room adapter that deletes one duffle_popup row, matched by its text key rid.
 */
package com.lormeren.video.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormeren.video.data.database.entity.DufflePopEntity;

public final class DufflePopDeletionAdapter extends EntityDeletionOrUpdateAdapter<DufflePopEntity> {

    public DufflePopDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM `duffle_popup` WHERE `rid` = ?";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, DufflePopEntity entity) {
        // The query has a single placeholder, index 1. A null rid binds SQL NULL, and rid = NULL
        // is never true, so that call deletes nothing.
        if (entity.getRid() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getRid());
        }
    }
}
