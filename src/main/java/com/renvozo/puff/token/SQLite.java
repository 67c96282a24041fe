/*
 * Wraps one process-wide SQLiteOpenHelper whose schema creation, upgrade and row mapping are
 * delegated to a Callback such as PuffTable. getSQLite must run before any static method, because
 * each of them reads INSTANCE directly. Every static operation is synchronized on the class, opens
 * the database, wraps writes in a transaction and closes the database in finally, so no connection
 * stays open between calls.
 */
package com.renvozo.puff.token;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite帮助类
 *
 */
public final class SQLite extends SQLiteOpenHelper {
    /**
     * SQLite生命周期回调事件方法.
     */
    public interface Callback {
        String getDatabaseName();

        int getVersion();

        List<String> createTablesSQL();

        <T> T newEntityByCursor(String tableName, Cursor cursor);

        <T> void assignValuesByEntity(String tableName, T entity, ContentValues values);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Set once under the class lock in getSQLite; volatile so the double-checked read outside the
     * lock sees a fully built instance.
     */
    private static volatile SQLite INSTANCE;
    private Callback callBack;

    private SQLite(Context context, Callback eventCallBack) {
        // The callback must be non-null here, since its name and version are read before the field
        // is assigned.
        super(context, eventCallBack.getDatabaseName(), null, eventCallBack.getVersion());
        this.callBack = eventCallBack;
    }

    /**
     * The first call fixes the database file and context; later calls ignore context and only swap
     * the callback, keeping the old one when null is passed.
     */
    public static SQLite getSQLite(Context context, Callback eventCallBack) {
        if (INSTANCE == null) {
            synchronized (SQLite.class) {
                if (INSTANCE == null)
                    INSTANCE = new SQLite(context, eventCallBack);
            }
        } else
            INSTANCE.setCallBack(eventCallBack);
        return INSTANCE;
    }

    private void setCallBack(Callback callBack) {
        if (callBack == null) return;
        this.callBack = callBack;
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, and the statements execute in the
        // order the callback lists them.
        for (String sql : callBack.createTablesSQL()) {
            db.execSQL(sql);
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callBack.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * 将实体内容填入ContentValues并插入指定表
     *
     * @param tableName 表名
     * @param entity    实体
     */
    public static synchronized <T> void insert(String tableName, T entity) {
        // Values are built inside the transaction, so an exception from the callback ends the
        // transaction without marking it successful and nothing is written.
        SQLiteDatabase database = INSTANCE.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            INSTANCE.callBack.assignValuesByEntity(tableName, entity, values);
            database.insert(tableName, null, values);
            values.clear();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 在同一事务中将多个实体插入指定表
     *
     * @param tableName 表名
     * @param entity    实体列表
     */
    public static synchronized <T> void insert(String tableName, List<T> entity) {
        SQLiteDatabase database = INSTANCE.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // All entities share one transaction, so if any assignment or insert throws, none of
            // the rows is kept. values is cleared after each row so fields from one entity do not
            // carry into the next.
            for (T e : entity) {
                INSTANCE.callBack.assignValuesByEntity(tableName, e, values);
                database.insert(tableName, null, values);
                values.clear();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 用实体内容更新指定表中符合条件的数据
     *
     * @param tableName   表名
     * @param entity      实体
     * @param whereClause 更新的where语句，占位符用？表示
     * @param whereArgs   占位符对象
     */
    public static synchronized <T> void update(String tableName, T entity, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = INSTANCE.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            INSTANCE.callBack.assignValuesByEntity(tableName, entity, values);
            // The where clause uses ? placeholders filled from whereArgs in order, and a null
            // clause updates every row of the table.
            database.update(tableName, values, whereClause, whereArgs);
            values.clear();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 根据传入查询sql语句，查询所有实体
     *
     * @param tableName 表名
     * @param sql       sql语句
     * @param selectionArgs       占位符对象
     */
    public static synchronized <T> List<T> query(String tableName, String sql, String[] selectionArgs) {
        SQLiteDatabase database = INSTANCE.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        List<T> ts;
        try {
            // The list is sized to the row count, and rows for which the callback returns null are
            // left out, so the result can be shorter. It is empty rather than null when no row
            // matches.
            ts = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    T t = (T) INSTANCE.callBack.newEntityByCursor(tableName, cursor);
                    if (t != null)
                        ts.add(t);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
        return ts;
    }

    /**
     * 根据传入查询sql语句，返回结果第一行第一列的数值
     *
     * @param sql   sql语句
     * @param selectionArgs 占位符对象
     */
    public static synchronized int queryCount(String sql, String[] selectionArgs) {
        SQLiteDatabase database = INSTANCE.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        try {
            int count = 0;
            // Reads only the first column of the first row as an int, and the result is 0 when
            // there are no rows; for example, SELECT COUNT(*) without GROUP BY always yields
            // exactly one row.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } finally {
            cursor.close();
            database.close();
        }
    }

    /**
     * 删除指定表中的所有数据
     *
     * @param tableName     表名
     */
    public static synchronized void deleteFrom(String tableName) {
        SQLiteDatabase database = INSTANCE.getWritableDatabase();
        database.beginTransaction();
        try {
            // DELETE without a where clause removes every row but keeps the table and its schema.
            String sql = "DELETE FROM " + tableName;
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 删除符合条件的数据
     *
     * @param tableName       表名
     * @param whereClause     删除的where语句，占位符用？表示
     * @param whereArgs       删除占位符对象
     */
    public static synchronized void delete(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = INSTANCE.getWritableDatabase();
        database.beginTransaction();
        try {
            // With a null whereClause every row is removed.
            database.delete(tableName, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 在事务中执行传入的sql语句
     *
     * @param sql sql 语句
     */
    public static synchronized void execSQL(String sql) {
        SQLiteDatabase database = INSTANCE.getWritableDatabase();
        database.beginTransaction();
        try {
            // Runs a single statement that returns no rows, and its changes commit only once
            // setTransactionSuccessful is reached.
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

}
