package app.ralmevel.dao;

import androidx.room.RoomDatabase;
import androidx.room.j_2;

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity;

import db.sql.SqliteStatement;

public final class RalmeVelProjectDeleteAdapter extends j_2 {
    public RalmeVelProjectDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final void d(SqliteStatement stmt, Object o) {
        RalmeVelProjectEntity entity = (RalmeVelProjectEntity) o;
        // A null projectId binds SQL NULL, and `projectId = NULL` is never true in SQLite, so such
        // an entity deletes no row.
        if (entity.getProjectId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, entity.getProjectId());
        }
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `ai_clip_project` WHERE `projectId` = ?";
    }
}
