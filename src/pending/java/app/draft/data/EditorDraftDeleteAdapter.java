package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.j_2;

import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;

import N0.f_2;

/**
 * Deletes by draftId alone. The other fields of the passed entity play no part, so any entity with
 * the right id will do.
 */
public final class EditorDraftDeleteAdapter extends j_2 {
    public EditorDraftDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public String b() {
        return "DELETE FROM `editor_draft_entity` WHERE `draftId` = ?";
    }

    @Override
    public void d(f_2 statement, Object o) {
        EditorDraftEntity entity = (EditorDraftEntity) o;
        if (entity.getDraftId() == null) {
            statement.s0(1);
        } else {
            statement.Z(1, entity.getDraftId());
        }
    }
}
