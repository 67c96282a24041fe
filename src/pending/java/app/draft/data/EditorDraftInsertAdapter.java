package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.k_2;

import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;
import com.lormeren.video.utils.GsonUtils;

import N0.f_2;

/**
 * Writes an EditorDraftEntity. A row that clashes with an existing unique key replaces the old row
 * instead of failing, so the latest values win.
 */
public final class EditorDraftInsertAdapter extends k_2 {
    public EditorDraftInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String b() {
        // The placeholder order here fixes the indices used in d(). Reordering columns means
        // renumbering every bind below.
        return "INSERT OR REPLACE INTO `editor_draft_entity` (`createTime`,`modifiedTime`,`hasBeenModified`,`name`,`mediaMsg`,`draftId`,`parentId`,`formula`,`savePath`,`isSaved`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(f_2 statement, Object o) {
        EditorDraftEntity entity = (EditorDraftEntity) o;
        statement.i0(1, entity.getCreateTime());
        statement.i0(2, entity.getModifiedTime());
        // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
        final int tmp = entity.getHasBeenModified() ? 1 : 0;
        statement.i0(3, tmp);
        if (entity.getName() == null) {
            statement.s0(4);
        } else {
            statement.Z(4, entity.getName());
        }
        // mediaMsg and formula are stored as JSON text and rebuilt from it when drafts are read
        // back.
        final String tmp_1 = GsonUtils.INSTANCE.toJson(entity.getMediaMsg());
        if (tmp_1 == null) {
            statement.s0(5);
        } else {
            statement.Z(5, tmp_1);
        }
        if (entity.getDraftId() == null) {
            statement.s0(6);
        } else {
            statement.Z(6, entity.getDraftId());
        }
        if (entity.getParentId() == null) {
            statement.s0(7);
        } else {
            statement.Z(7, entity.getParentId());
        }
        final String tmp_2 = GsonUtils.INSTANCE.toJson(entity.getFormula());
        if (tmp_2 == null) {
            statement.s0(8);
        } else {
            statement.Z(8, tmp_2);
        }
        if (entity.getSavePath() == null) {
            statement.s0(9);
        } else {
            statement.Z(9, entity.getSavePath());
        }
        final int tmp_3 = entity.isSaved() ? 1 : 0;
        statement.i0(10, tmp_3);
    }
}
