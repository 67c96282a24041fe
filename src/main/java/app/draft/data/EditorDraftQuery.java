/*
 * Callable that runs a prepared editor_draft_entity query and rebuilds each row as an
 * EditorDraftEntity. It is the read side of the insert and update adapters: integers 0/1 turn back
 * into booleans, and JSON text in mediaMsg and formula is parsed into nested objects through
 * GsonUtils. The statement stays held across calls and is released only in finalize.
 */
package app.draft.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.lormeren.video.data.database.entity.draft.EditorDraftEntity;
import com.lormeren.video.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class EditorDraftQuery implements Callable {
    /**
     * The DAO implementation whose database field supplies the RoomDatabase the query runs
     * against.
     */
    public final EditorDraftDaoImpl database;
    public final RoomSQLiteQuery statement;

    public EditorDraftQuery(EditorDraftDaoImpl database, RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }

    // Releases the query once this callable is collected.
    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public Object call() {
        // The false argument asks DBUtil not to copy the cursor into memory, and null means no
        // cancellation signal.
        final Cursor cursor = DBUtil.query(database.database, statement, false, null);
        try {
            // All ten column indices are resolved by name before iterating, so a schema without
            // one of these columns fails here with an exception.
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedTime");
            final int _cursorIndexOfHasBeenModified = CursorUtil.getColumnIndexOrThrow(cursor, "hasBeenModified");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfMediaMsg = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMsg");
            final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(cursor, "draftId");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(cursor, "formula");
            final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(cursor, "savePath");
            final int _cursorIndexOfIsSaved = CursorUtil.getColumnIndexOrThrow(cursor, "isSaved");
            // The list is sized to the row count up front; an empty result still returns an empty
            // list, never null.
            final List<EditorDraftEntity> _result = new ArrayList<EditorDraftEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final EditorDraftEntity _item;
                final long _tmpCreateTime;
                _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpModifiedTime;
                _tmpModifiedTime = cursor.getLong(_cursorIndexOfModifiedTime);
                final boolean _tmpHasBeenModified;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfHasBeenModified);
                // Any nonzero stored value counts as true, so 1 reads as true and 0 as false,
                // matching how the adapters write it.
                _tmpHasBeenModified = _tmp != 0;
                final String _tmpName;
                if (cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(_cursorIndexOfName);
                }
                final EditorDraftEntity.MediaMsg _tmpMediaMsg;
                final String _tmp_1;
                // NULL in the column and a null JSON string both lead to a null MediaMsg without
                // calling the parser.
                if (cursor.isNull(_cursorIndexOfMediaMsg)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getString(_cursorIndexOfMediaMsg);
                }
                if (_tmp_1 == null) {
                    _tmpMediaMsg = null;
                } else {
                    // Stored JSON is parsed into MediaMsg, reversing the toJson call made when the
                    // row was written.
                    Object converted_media_msg = GsonUtils.INSTANCE.fromJsonNoException(_tmp_1, EditorDraftEntity.MediaMsg.class);
                    _tmpMediaMsg = (EditorDraftEntity.MediaMsg) converted_media_msg;
                }
                final String _tmpDraftId;
                if (cursor.isNull(_cursorIndexOfDraftId)) {
                    _tmpDraftId = null;
                } else {
                    _tmpDraftId = cursor.getString(_cursorIndexOfDraftId);
                }
                final String _tmpParentId;
                if (cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParentId = null;
                } else {
                    _tmpParentId = cursor.getString(_cursorIndexOfParentId);
                }
                final EditorDraftEntity.Formula _tmpFormula;
                final String _tmp_2;
                if (cursor.isNull(_cursorIndexOfFormula)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getString(_cursorIndexOfFormula);
                }
                if (_tmp_2 == null) {
                    _tmpFormula = null;
                } else {
                    // Same two-step handling as mediaMsg: NULL yields a null Formula, otherwise
                    // the JSON is parsed into Formula.
                    Object converted_formula = GsonUtils.INSTANCE.fromJsonNoException(_tmp_2, EditorDraftEntity.Formula.class);
                    _tmpFormula = (EditorDraftEntity.Formula) converted_formula;
                }
                final String _tmpSavePath;
                if (cursor.isNull(_cursorIndexOfSavePath)) {
                    _tmpSavePath = null;
                } else {
                    _tmpSavePath = cursor.getString(_cursorIndexOfSavePath);
                }
                final boolean _tmpIsSaved;
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfIsSaved);
                _tmpIsSaved = _tmp_3 != 0;
                // Arguments are passed in the same order as the columns of the adapters'
                // statements; reordering them would swap same-typed fields such as the strings
                // name, draftId, parentId and savePath without a compile error.
                _item = new EditorDraftEntity(_tmpCreateTime, _tmpModifiedTime, _tmpHasBeenModified, _tmpName, _tmpMediaMsg, _tmpDraftId, _tmpParentId, _tmpFormula, _tmpSavePath, _tmpIsSaved);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block closes the cursor even when a lookup or parse throws mid-loop.
            cursor.close();
        }
    }
}
