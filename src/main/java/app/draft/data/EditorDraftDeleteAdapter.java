/*
 * Adapter that deletes one editor_draft_entity row by its draftId, binding the entity's draftId as
 * the only parameter.
 */
package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EditorDraftDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public EditorDraftDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `editor_draft_entity` WHERE `draftId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        EditorDraftEntity entity = (EditorDraftEntity) o;
        // A null draftId binds NULL; since `draftId = NULL` is never true in SQL, the delete then
        // matches no row.
        if (entity.getDraftId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getDraftId());
        }
    }
}
