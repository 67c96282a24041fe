/*
 * Room adapter that deletes one makeup_entity row, matched by its id.
 */
package com.lormeren.video.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lormeren.video.data.database.entity.MakeUpEntity;

public final class MakeUpDeletionAdapter extends EntityDeletionOrUpdateAdapter<MakeUpEntity> {

    public MakeUpDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM `makeup_entity` WHERE `id` = ?";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, MakeUpEntity entity) {
        // The id fills the query's single placeholder, which SQLite numbers from 1, and is bound
        // as a 64-bit integer.
        statement.bindLong(1, entity.getId());
    }
}
