/*
 * Upgrades multi_task_entity by adding the NOT NULL integer column redDot, which fills every
 * existing row with 0.
 */
package com.lormeren.video.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddRedDotMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `multi_task_entity` ADD COLUMN `redDot` INTEGER NOT NULL DEFAULT 0")
    }
}
