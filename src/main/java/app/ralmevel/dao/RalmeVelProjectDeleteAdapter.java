/*
 * Binds a RalmeVelProjectEntity's projectId as the only parameter of a DELETE on ai_clip_project,
 * so the rows with a matching projectId are removed.
 */
package app.ralmevel.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RalmeVelProjectDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public RalmeVelProjectDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object o) {
        RalmeVelProjectEntity entity = (RalmeVelProjectEntity) o;
        // A null id is bound as NULL, and since "projectId = NULL" is never true in SQL, such an
        // entity deletes nothing.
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
