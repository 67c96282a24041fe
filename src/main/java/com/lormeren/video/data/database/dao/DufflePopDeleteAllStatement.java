/*
 * Shared Room statement that clears the whole duffle_popup table with one parameterless DELETE.
 */
package com.lormeren.video.data.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DufflePopDeleteAllStatement extends SharedSQLiteStatement {
    public DufflePopDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return "delete from duffle_popup";
    }
}
