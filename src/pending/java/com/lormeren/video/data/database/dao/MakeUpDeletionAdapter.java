package com.lormeren.video.data.database.dao;

import androidx.room.RoomDatabase;

import com.lormeren.video.data.database.entity.MakeUpEntity;

/**
 * Deletes one makeup_entity row, matched by its id column.
 */
public final class MakeUpDeletionAdapter extends androidx.room.j_2 {

    public MakeUpDeletionAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String b() {
        return "DELETE FROM `makeup_entity` WHERE `id` = ?";
    }

    @Override
    public final void d(N0.f_2 statement, Object entity) {
        // id is bound with no null branch, unlike rid in DufflePopDeletionAdapter.
        statement.i0(1, ((MakeUpEntity) entity).getId());
    }
}
