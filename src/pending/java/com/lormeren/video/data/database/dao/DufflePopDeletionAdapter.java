package com.lormeren.video.data.database.dao;

import androidx.room.RoomDatabase;

import com.lormeren.video.data.database.entity.DufflePopEntity;

/**
 * Deletes one duffle_popup row, matched by its rid column.
 */
public final class DufflePopDeletionAdapter extends androidx.room.j_2 {

    public DufflePopDeletionAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String b() {
        return "DELETE FROM `duffle_popup` WHERE `rid` = ?";
    }

    @Override
    public final void d(N0.f_2 statement, Object o) {
        DufflePopEntity entity = (DufflePopEntity) o;
        if (entity.getRid() == null) {
            statement.s0(1);
        } else {
            statement.Z(1, entity.getRid());
        }
    }
}
