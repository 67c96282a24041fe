/*
 * Adapter that writes a DraftNameCountEntity into draft_name_count, binding name, count and
 * last-modified time in the column order of the insert statement.
 */
package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DraftNameCountInsertAdapter extends EntityInsertionAdapter {
    public DraftNameCountInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique or primary key
        // replace that row rather than fail the insert.
        return "INSERT OR REPLACE INTO `draft_name_count` (`name`,`count`,`lastModifiedTime`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        DraftNameCountEntity entity = (DraftNameCountEntity) o;
        if (entity.getName() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getName());
        }
        statement.bindLong(2, entity.getCount());
        statement.bindLong(3, entity.getLastModifiedTime());
    }
}
