package com.lormeren.video.data.database

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

/**
 * Adds redDot to multi_task_entity for the step from startVersion to endVersion.
 */
class AddRedDotMigration(startVersion: Int, endVersion: Int) : L0.a_2(startVersion, endVersion) {
    override fun a(db: FrameworkSQLiteDatabase) {
        // SQLite requires a non-null default when adding a NOT NULL column, so existing rows get
        // 0.
        db.execSQL("ALTER TABLE `multi_task_entity` ADD COLUMN `redDot` INTEGER NOT NULL DEFAULT 0")
    }
}
