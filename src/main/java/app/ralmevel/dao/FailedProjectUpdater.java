/*
 * Holds one reusable UPDATE that moves every project row with state 1 and a NULL aigcTaskId to
 * state 3, storing the single bound failure reason on each.
 */
package app.ralmevel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FailedProjectUpdater extends SharedSQLiteStatement {
    public FailedProjectUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE ai_clip_project SET state = 3, failureReason = ? WHERE state = 1 AND aigcTaskId IS NULL";
    }
}
