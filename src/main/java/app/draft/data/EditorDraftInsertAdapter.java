/*
 * Adapter that writes a full EditorDraftEntity into editor_draft_entity. Scalars bind directly,
 * the two booleans become 0 or 1, and the nested mediaMsg and formula objects are stored as JSON
 * text via GsonUtils, which EditorDraftQuery parses back on read.
 */
package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;
import com.lormeren.video.utils.GsonUtils;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EditorDraftInsertAdapter extends EntityInsertionAdapter {
    public EditorDraftInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Placeholders 1 to 10 follow this column list, so a column added here must be bound at
        // the same position in bind; OR REPLACE replaces an existing row that clashes on a unique
        // key.
        return "INSERT OR REPLACE INTO `editor_draft_entity` (`createTime`,`modifiedTime`,`hasBeenModified`,`name`,`mediaMsg`,`draftId`,`parentId`,`formula`,`savePath`,`isSaved`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        EditorDraftEntity entity = (EditorDraftEntity) o;
        statement.bindLong(1, entity.getCreateTime());
        statement.bindLong(2, entity.getModifiedTime());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        final int tmp = entity.getHasBeenModified() ? 1 : 0;
        statement.bindLong(3, tmp);
        if (entity.getName() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getName());
        }
        // A null JSON result is bound as NULL, which the query reads back as a null MediaMsg.
        final String tmp_1 = GsonUtils.INSTANCE.toJson(entity.getMediaMsg());
        if (tmp_1 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, tmp_1);
        }
        if (entity.getDraftId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getDraftId());
        }
        if (entity.getParentId() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getParentId());
        }
        final String tmp_2 = GsonUtils.INSTANCE.toJson(entity.getFormula());
        if (tmp_2 == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, tmp_2);
        }
        if (entity.getSavePath() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getSavePath());
        }
        final int tmp_3 = entity.isSaved() ? 1 : 0;
        statement.bindLong(10, tmp_3);
    }
}
