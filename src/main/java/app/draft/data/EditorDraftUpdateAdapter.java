/*
 * Adapter that overwrites an existing editor_draft_entity row with all fields of an
 * EditorDraftEntity, located by its draftId. Binding mirrors the insert adapter for parameters 1
 * to 10, including the 0/1 booleans and GsonUtils JSON for mediaMsg and formula; parameter 11
 * supplies the WHERE key.
 */
package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;
import com.lormeren.video.utils.GsonUtils;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EditorDraftUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public EditorDraftUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE means that if the new values clash with another row on a unique key, that
        // other row is deleted so this update succeeds.
        return "UPDATE OR REPLACE `editor_draft_entity` SET `createTime` = ?,`modifiedTime` = ?,`hasBeenModified` = ?,`name` = ?,`mediaMsg` = ?,`draftId` = ?,`parentId` = ?,`formula` = ?,`savePath` = ?,`isSaved` = ? WHERE `draftId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        EditorDraftEntity entity = (EditorDraftEntity) o;
        statement.bindLong(1, entity.getCreateTime());
        statement.bindLong(2, entity.getModifiedTime());
        final int tmp = entity.getHasBeenModified() ? 1 : 0;
        statement.bindLong(3, tmp);
        if (entity.getName() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getName());
        }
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
        // The WHERE key is the same draftId written into the SET clause, so an update can never
        // change a draft's id; a null draftId matches no row, since `draftId = NULL` is never
        // true.
        if (entity.getDraftId() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getDraftId());
        }
    }
}
