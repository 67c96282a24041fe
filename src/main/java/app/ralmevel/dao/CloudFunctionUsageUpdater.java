/*
 * Holds one reusable UPDATE that writes a project's cloudFunctionUsage column for the row matching
 * projectId; the usage value binds first, then the id.
 */
package app.ralmevel.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CloudFunctionUsageUpdater extends SharedSQLiteStatement {
    public CloudFunctionUsageUpdater(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE ai_clip_project SET cloudFunctionUsage = ? WHERE projectId = ?";
    }
}
