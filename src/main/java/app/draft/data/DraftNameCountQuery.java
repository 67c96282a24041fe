/*
 * Callable that runs a prepared draft_name_count query and maps every result row into a
 * DraftNameCountEntity, returning them as a list. The query object is held until finalize releases
 * it, so the same statement stays usable across repeated calls.
 */
package app.draft.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class DraftNameCountQuery implements Callable {
	public final EditorDraftDaoImpl database;
	public final RoomSQLiteQuery statement;

	public DraftNameCountQuery(EditorDraftDaoImpl database, RoomSQLiteQuery statement) {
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
		// Runs on the database owned by the DAO implementation, without copying the cursor and
		// with no cancellation signal.
		final Cursor cursor = DBUtil.query(database.database, statement, false, null);
		try {
			// Column positions are looked up once by name before the loop, and a missing column
			// throws instead of reading the wrong field.
			final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
			final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
			final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastModifiedTime");

			final List<DraftNameCountEntity> _result = new ArrayList<DraftNameCountEntity>(cursor.getCount());

			while (cursor.moveToNext()) {
				final DraftNameCountEntity _item;
				final String _tmpName;

				if (cursor.isNull(_cursorIndexOfName)) {
					_tmpName = null;
				} else {
					_tmpName = cursor.getString(_cursorIndexOfName);
				}

				final int _tmpCount;
				_tmpCount = cursor.getInt(_cursorIndexOfCount);

				final long _tmpLastModifiedTime;
				_tmpLastModifiedTime = cursor.getLong(_cursorIndexOfLastModifiedTime);

				_item = new DraftNameCountEntity(_tmpName, _tmpCount, _tmpLastModifiedTime);

				_result.add(_item);
			}

			return _result;
		} finally {
			// Closing in finally frees the cursor even when a column lookup or row read throws.
			cursor.close();
		}
	}
}
