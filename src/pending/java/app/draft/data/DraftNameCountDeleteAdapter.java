package app.draft.data;

import androidx.room.RoomDatabase;
import androidx.room.j_2;

import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity;

import N0.f_2;

/**
 * Deletes by name alone. The count and lastModifiedTime of the passed entity play no part in
 * choosing the row.
 */
public final class DraftNameCountDeleteAdapter extends j_2 {
    public DraftNameCountDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public String b() {
        return "DELETE FROM `draft_name_count` WHERE `name` = ?";
    }

    @Override
    public void d(f_2 statement, Object o) {
        DraftNameCountEntity entity = (DraftNameCountEntity) o;
        if (entity.getName() == null) {
            statement.s0(1);
        } else {
            statement.Z(1, entity.getName());
        }
    }
}
