/*
 * Adapter that deletes one row of draft_name_count identified by its name, binding the entity's
 * name into the single placeholder of the delete statement.
 */
package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DraftNameCountDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public DraftNameCountDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `draft_name_count` WHERE `name` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        DraftNameCountEntity entity = (DraftNameCountEntity) o;
        // A null name binds SQL NULL, and `name = NULL` is never true, so such a delete removes no
        // row.
        if (entity.getName() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getName());
        }
    }
}
