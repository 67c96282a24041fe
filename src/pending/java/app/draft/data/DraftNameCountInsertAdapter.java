package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.k_2;

import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity;

import N0.f_2;

/**
 * Writes one name-count row. A clashing row is replaced rather than the insert failing.
 */
public final class DraftNameCountInsertAdapter extends k_2 {
    public DraftNameCountInsertAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public String b() {
        // The column order here sets bind indices 1 to 3 in d().
        return "INSERT OR REPLACE INTO `draft_name_count` (`name`,`count`,`lastModifiedTime`) VALUES (?,?,?)";
    }

    @Override
    public void d(f_2 statement, Object o) {
        DraftNameCountEntity entity = (DraftNameCountEntity) o;
        if (entity.getName() == null) {
            statement.s0(1);
        } else {
            statement.Z(1, entity.getName());
        }
        statement.i0(2, entity.getCount());
        statement.i0(3, entity.getLastModifiedTime());
    }
}
