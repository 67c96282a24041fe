/*
 * Supplies the SQLite helper with the database file name, schema version, table-creation
 * statements and the mapping between PuffToken rows and TokenCache.TokenItem objects. SQLite calls
 * createTablesSQL when the database is first created and onUpgrade when the stored version is
 * lower. Its insert, update and query methods route through assignValuesByEntity and
 * newEntityByCursor by table name. Every upgrade empties the token table and rebuilds the Block
 * table from scratch.
 */
package com.renvozo.puff.token;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.puff.db.PuffDBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PuffToken数据库表配置
 */
public class PuffTable implements SQLite.Callback {
    private static final String               DATABASE_NAME = "puff.db";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on an existing database, passing the
     * version it was last opened with.
     */
    private static final int                  DATABASE_VERSION = 7;
    public static final  String               TYPE_TEXT    = "TEXT";
    public static final  String               TYPE_INTEGER = "INTEGER";
    public static final  String               TYPE_REAL    = "REAL";
    public static final  String               TYPE_BOOLEAN = "BLOB";

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getVersion() {
        return DATABASE_VERSION;
    }

    @Override
    public List<String> createTablesSQL() {
        // Token table statements come first, then the statement from PuffDBHelper, and
        // SQLite.onCreate runs them in this list order.
        final ArrayList<String> createTables = new ArrayList<>(Arrays.asList(TokenEntry.createTable()));
        createTables.add(PuffDBHelper.getSQL());
        return createTables;
    }

    @Override
    public Object newEntityByCursor(final String tableName, final Cursor cursor) {
        // Any table other than PuffToken yields null, which SQLite.query drops from its results.
        switch (tableName) {
            case TokenEntry.TABLE_NAME_TOKEN:
                return TokenEntry.newTokenByCursor(cursor);
            default:
                break;
        }
        return null;
    }

    @Override
    public <T> void assignValuesByEntity(final String tableName, T entity, final ContentValues values) {
        switch (tableName) {
            case TokenEntry.TABLE_NAME_TOKEN:
                // Entities that are not a TokenItem leave values untouched for the token table.
                if (entity instanceof TokenCache.TokenItem)
                    TokenEntry.assignValuesByEntity(entity, values);
                break;
        }
    }

    /**
     * 数据库升级策略
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // The cases have no break and fall through: a database at version 0 or 1 gets both the
        // suffix and isTest columns, one at version 2 gets only isTest, and versions 3 to 6 skip
        // the column changes.
        switch (oldVersion) {
            case 0:
            case 1:
                db.execSQL("Alter table PuffToken add column  suffix  TEXT ");
            case 2:
                db.execSQL("Alter table PuffToken add column  isTest  TEXT ");
        }
        // After every upgrade the cached token rows are discarded and Block is dropped and
        // recreated, so no stored token or block survives a version change.
        db.execSQL("DELETE from " + TokenEntry.TABLE_NAME_TOKEN);
        db.execSQL("DROP TABLE IF EXISTS " + "Block");
        db.execSQL("CREATE TABLE IF NOT EXISTS Block(" +
                "`blockIndex` INTEGER NOT NULL DEFAULT 0," +
                "`offset` INTEGER NOT NULL DEFAULT 0," +
                "`blockSize` INTEGER NOT NULL DEFAULT 0," +
                "`filePath` TEXT," +
                "`uploadState` INTEGER NOT NULL DEFAULT 0, " +
                "`recordKey` TEXT, " +
                "`contexts` TEXT, " +
                "`created_time` INTEGER NOT NULL DEFAULT 0" +
                ")");
    }
}
