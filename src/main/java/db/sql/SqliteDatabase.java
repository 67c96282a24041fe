/*
 * Abstraction over a SQLite database connection covering transactions, schema version, size and
 * page settings, queries returning an Android Cursor, and row insert, update and delete.
 * Statements come from compileStatement, and queries are described by SqliteQuery, which binds its
 * own arguments; closing goes through Closeable.
 */
package db.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;

public interface SqliteDatabase extends Closeable {
    /**
     * Pairs with setTransactionSuccessful and endTransaction declared below.
     */
    void beginTransaction();

    void beginTransactionNonExclusive();

    SqliteStatement compileStatement(String sql);

    List<Pair<String, String>> getAttachedDbs();

    long getMaximumSize();

    String getPath();

    long getPageSize();

    int getVersion();

    boolean inTransaction();

    boolean isDbLockedByCurrentThread();

    boolean isOpen();

    boolean isReadOnly();

    boolean isWriteAheadLoggingEnabled();

    long setMaximumSize(long numBytes);

    void setVersion(int version);

    /**
     * The SqliteQuery supplies both the SQL text and its argument bindings.
     */
    Cursor query(SqliteQuery query);

    Cursor rawQuery(String query);

    Cursor queryWithSignal(SqliteQuery query, CancellationSignal signal);

    /**
     * Returns a long, while deleteRows and updateWithOnConflict return int counts.
     */
    long insertWithOnConflict(String table, int conflictAlgorithm, ContentValues values);

    int deleteRows(String table, String whereClause, Object[] whereArgs);

    int updateWithOnConflict(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs);

    void execSQL(String sql);

    void execSQLWithArgs(String sql, Object[] bindArgs);

    void setForeignKeyConstraintsEnabled(boolean enabled);

    void setTransactionSuccessful();

    /**
     * Like the other transaction methods, this acts on the transaction opened by beginTransaction
     * or beginTransactionNonExclusive.
     */
    boolean yieldIfContendedSafely();

    boolean needUpgrade(int newVersion);

    void setPageSize(long numBytes);

    void setMaxSqlCacheSize(int cacheSize);

    boolean enableWriteAheadLogging();

    void setLocale(Locale locale);

    void endTransaction();
}
