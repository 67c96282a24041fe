/*
 * Static helpers over a Block table that records, per upload recordKey, each block's index,
 * offset, size, file path, server contexts string, creation time and upload state; uploadState 1
 * is read back as a finished block. Every method locks the class, so block and token operations
 * made through it run one at a time. getHistoryRecord loads resumable blocks and drops a key's
 * rows once one of them is older than the limit. When the key has no rows, it falls back on
 * getOldHistoryRecord, which moves rows stored under a key from HashKeyGenerator.oldGen over to
 * the current key. The last five methods forward to SQLite.
 */
package com.renvozo.puff.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.entity.Block;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.token.SQLite;
import com.renvozo.puff.token.TokenCache;
import com.renvozo.puff.uploader.library.recorder.HashKeyGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite fast helper.
 * <p>
 * SQLite帮助类
 */

public class PuffDBHelper {

    /**
     * Passes the callback on setup; every other method here calls SQLite.getSQLite with a null
     * callback.
     */
    public static synchronized void initSQLite(Context context, SQLite.Callback callback) {
        SQLite.getSQLite(context, callback);
    }

    /**
     * The table has no primary key or unique constraint, so one recordKey and blockIndex pair can
     * occur in several rows, and update or updateContexts then change all of them.
     */
    public static String getSQL() {
        return "CREATE TABLE Block(recordKey TEXT NOT NULL,"
                + "offset INTEGER NOT NULL DEFAULT 0 ,"
                + "blockIndex INTEGER NOT NULL DEFAULT -1 ,"
                + "blockSize INTEGER NOT NULL DEFAULT 0 ,"
                + "filePath TEXT,"
                + "contexts TEXT,"
                + "created_time INTEGER NOT NULL DEFAULT 0 ,"
                + "uploadState INTEGER NOT NULL DEFAULT 0 "
                + ")";
    }

    /**
     * 获取之前已经成功上传的Block信息
     */
    public static synchronized List<Block> getHistoryRecord(Context context,
                                                            final Puff.Server server,
                                                            final String recordKey,
                                                            PuffBean puffBean) {
        List<Block> result = new ArrayList<>();
        Cursor cursor = null;
        // earlyExpired marks an expired row; notFound stays true only when the key has no rows at
        // all, and only that case allows the fallback to the old key.
        boolean earlyExpired = false;
        boolean notFound = true;
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getReadableDatabase();
        // nowTime is taken once, so every row is measured against the same instant.
        int nowTime = Block.generateCreatedTime();
        try {
            // Rows come back in ascending blockIndex order, so the list is ordered by block.
            cursor = db.rawQuery("select * from Block where recordKey = ? order by blockIndex asc ",
                    new String[]{recordKey});
            while (cursor.moveToNext()) {
                int created_time = cursor.getInt(cursor.getColumnIndex("created_time"));
                // A created_time of 0, the column default, never expires; other rows are compared
                // against 6 * 24 * 3600 = 518400 units of Block.generateCreatedTime, e.g. created
                // 100000 and now 700000 differ by 600000 and expire.
                if (created_time > 0 && (nowTime - created_time) > 6 * 24 * 3600) {
                    //大约超过六天的缓存
                    PLog.error("Cache is expired.record key:" + recordKey);
                    earlyExpired = true;
                    notFound = false;
                    // Stopping at the first expired row throws away the blocks already read, since
                    // the list is cleared below.
                    break;
                }

                Block block = new Block();
                notFound = false;
                int blockIndex = cursor.getInt(cursor.getColumnIndex("blockIndex"));
                long offset = cursor.getLong(cursor.getColumnIndex("offset"));
                long blockSize = cursor.getLong(cursor.getColumnIndex("blockSize"));
                int uploadState = cursor.getInt(cursor.getColumnIndex("uploadState"));
                String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                String contexts = cursor.getString(cursor.getColumnIndex("contexts"));
                block.blockIndex = blockIndex;
                block.offset = offset;
                block.blockSize = blockSize;
                block.uploadState = uploadState;
                block.recordKey = recordKey;
                block.filePath = filePath;
                block.contexts = contexts;
                result.add(block);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // The database is closed here before deleteAllRecords opens the writable one.
            db.close();
        }

        if (earlyExpired) {
            deleteAllRecords(context, recordKey);
            // After the delete the list is emptied, and since notFound is false the old-key lookup
            // is skipped, so an expired upload starts again from the first block.
            result.clear();
        }
        if (result.isEmpty() && notFound) {//如果找不到新的记录，则去查找旧的记录
            try {
                // The resource path is the file path for local files and the Uri string for Uri
                // resources; an exception leaves the result empty.
                result = getOldHistoryRecord(context, server, recordKey, puffBean.getPuffResource().getResourcePath());
                PLog.debug("After getOldHistoryRecord() call,  list.size :" + result.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static synchronized List<Block> getOldHistoryRecord(Context context,
                                                               final Puff.Server server,
                                                               final String recordKey,
                                                               String filePath) {
        List<Block> list = new ArrayList<>();
        Cursor cursor = null;
        boolean earlyExpired = false;
        String oldRecordKey = null;
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getReadableDatabase();
        int nowTime = Block.generateCreatedTime();
        //获取filePath路径下的所有缓存
        try {
            // The old key is computed only when some rows share this file path.
            cursor = db.rawQuery("select * from Block where filePath = ?  order by blockIndex asc ", new String[]{filePath});
            PLog.debug("getOldHistoryRecord cursor.count :" + cursor.getCount());
            if (cursor.getCount() > 0) {
                //由recordKey获取正确的oldRecordKey
                try {
                    // A key generator that is not a HashKeyGenerator throws here; the exception is
                    // caught below and the method returns an empty list.
                    HashKeyGenerator hashKeyGenerator = (HashKeyGenerator) server.getKeyGenerator();
                    oldRecordKey = HashKeyGenerator.oldGen(new File(filePath), hashKeyGenerator.getPrefix());
                    // The first cursor is closed before the variable is reused; the finally block
                    // closes only the second.
                    cursor.close();
                    cursor = db.rawQuery("select * from Block where recordKey = ? order by blockIndex asc ", new String[]{oldRecordKey});
                    while (cursor.moveToNext()) {
                        int created_time = cursor.getInt(cursor.getColumnIndex("created_time"));
                        // Same expiry rule as getHistoryRecord; an expired row stops the copy and
                        // empties the returned list.
                        if (created_time > 0 && (nowTime - created_time) > 6 * 24 * 3600) {
                            //大约超过六天的缓存
                            PLog.error("getOldHistoryRecord Cache is expired.oldRecordKey key:" + oldRecordKey);
                            earlyExpired = true;
                            break;
                        }
                        Block block = new Block();
                        int blockIndex = cursor.getInt(cursor.getColumnIndex("blockIndex"));
                        long offset = cursor.getLong(cursor.getColumnIndex("offset"));
                        long blockSize = cursor.getLong(cursor.getColumnIndex("blockSize"));
                        int uploadState = cursor.getInt(cursor.getColumnIndex("uploadState"));
                        String blockFilePath = cursor.getString(cursor.getColumnIndex("filePath"));
                        String contexts = cursor.getString(cursor.getColumnIndex("contexts"));
                        block.blockIndex = blockIndex;
                        block.offset = offset;
                        block.blockSize = blockSize;
                        block.uploadState = uploadState;
                        // Each row is copied under the current recordKey through insertNewKey2DB,
                        // contexts included; created_time is not read from the row, so the copy
                        // keeps the value a new Block holds.
                        block.recordKey = recordKey;
                        block.filePath = blockFilePath;
                        block.contexts = contexts;
                        list.add(block);
                        insertNewKey2DB(context, block);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // Every row under the old key is deleted, so the migration happens once; rows already
        // copied before an expired row stay under the new key even though the list is cleared.
        if (!TextUtils.isEmpty(oldRecordKey)) {
            PLog.debug("After getOldHistoryRecord , deleteAllOldRecords()");
            deleteAllRecords(context, oldRecordKey);
        }
        if (earlyExpired) {
            list.clear();
        }
        return list;
    }

    /**
     * 获取已上传成功的块的contexts及其块索引
     */
    public static synchronized Pair<String, List<String>> getContexts(Context context, String recordKey) {
        List<String> contexts = new ArrayList<>();
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getReadableDatabase();
        StringBuilder completeBlockIndex = new StringBuilder();
        Cursor cursor = null;
        try {
            // Indices come back comma-terminated, with contexts in the same ascending order, e.g.
            // finished blocks 0 and 2 give "0,2,"; no match gives "" and an empty list.
            cursor = db.rawQuery("select contexts, blockIndex from Block where recordKey = ? and uploadState = 1 order by blockIndex asc", new String[]{recordKey});
            while (cursor.moveToNext()) {
                contexts.add(cursor.getString(0));
                completeBlockIndex.append(cursor.getString(1)).append(",");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return new Pair<>(completeBlockIndex.toString(), contexts);
    }

    /**
     * 获取当前上传成功的块的个数
     */
    public static synchronized int getUploadContextsCount(Context context, String recordKey) {
        int count = 0;
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Counts the finished blocks of one key, which matches the size of the list
            // getContexts returns; 0 when none match.
            cursor = db.rawQuery("select count(*) as c from Block where recordKey = ? and uploadState = 1 ", new String[]{recordKey});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }

    /**
     * Stores a block without contexts, leaving that column null until updateContexts; db.insert
     * reports a failed insert by returning -1, which is not checked here.
     */
    public static synchronized void insert2DB(Context context, Block block) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("blockIndex", block.blockIndex);
            values.put("blockSize", block.blockSize);
            values.put("filePath", block.filePath);
            values.put("uploadState", block.uploadState);
            values.put("offset", block.offset);
            values.put("recordKey", block.recordKey);
            values.put("created_time", block.created_time);
            db.insert("Block", null, values);
            PLog.debug("insert2DB: recordKey= " + block.recordKey);
        } finally {
            db.close();
        }

    }

    /**
     * Same as insert2DB, but it also stores contexts, and any exception is printed rather than
     * thrown, so a failed copy does not stop the migration loop.
     */
    public static synchronized void insertNewKey2DB(Context context, Block block) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("blockIndex", block.blockIndex);
            values.put("blockSize", block.blockSize);
            values.put("filePath", block.filePath);
            values.put("uploadState", block.uploadState);
            values.put("offset", block.offset);
            values.put("recordKey", block.recordKey);
            values.put("contexts", block.contexts);
            values.put("created_time", block.created_time);

            db.insert("Block", null, values);
            PLog.debug("insertNewKey2DB: recordKey= " + block.recordKey);
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }

    }

    /**
     * Rows are matched by recordKey and blockIndex, so writing blockIndex back leaves it unchanged
     * and only uploadState changes.
     */
    public static synchronized void update(Context context, Block block) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("uploadState", block.uploadState);
            values.put("blockIndex", block.blockIndex);

            db.update("Block", values, "recordKey = ? and blockIndex = ?", new String[]{block.recordKey, String.valueOf(block.blockIndex)});
        } finally {
            db.close();
        }
    }

    /**
     * Attaches a server contexts string to an existing block row; with no matching row, nothing
     * changes.
     */
    public static synchronized void updateContexts(Context context, int blockIndex, String recordKey, String contexts) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("contexts", contexts);

            db.update("Block", values, "blockIndex = ? and recordKey = ? ", new String[]{String.valueOf(blockIndex), recordKey});
        } finally {
            db.close();
        }
    }

    /**
     * Returns the contexts of the first matching row, null when that column is null, and "" when
     * no row matches.
     */
    public static synchronized String getContexts(Context context, int blockIndex, String recordKey) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select contexts from Block where recordKey = ? and  blockIndex = ? limit 0,1 ", new String[]{recordKey, String.valueOf(blockIndex)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return "";
    }

    /**
     * Sets one uploadState on every block of the key.
     */
    public static synchronized void updateAllState(Context context, String recordKey, int uploadState) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("uploadState", uploadState);

            db.update("Block", values, "recordKey = ? ", new String[]{recordKey});
        } finally {
            db.close();
        }
    }

    /**
     * Removes the same rows as deleteAllRecords, but through delete() and with the database closed
     * afterwards.
     */
    public static synchronized void deleteCache(Context context, String recordKey) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getWritableDatabase();
        try {
            db.delete("Block", "recordKey = ?", new String[]{recordKey});

        } finally {
            db.close();
        }
    }

    /**
     * Empties the whole Block table for every key.
     */
    public static synchronized void clearAllCaches(Context context) {
        SQLite sqLite = SQLite.getSQLite(context, null);
        SQLiteDatabase db = sqLite.getWritableDatabase();
        try {
            db.delete("Block", null, null);

        } finally {
            db.close();
        }
    }

    /**
     * Runs a raw delete for the key and leaves the database open; getHistoryRecord and
     * getOldHistoryRecord call it after closing their own.
     */
    public static synchronized void deleteAllRecords(Context context, String recordKey) {
        SQLite.getSQLite(context, null).getWritableDatabase().execSQL("delete from Block where recordKey = ? ", new String[]{recordKey});
        PLog.debug("deleteAllRecords with " + recordKey);
    }

    /**
     * These wrappers only add the class lock around the SQLite calls, so token calls made through
     * here wait for block operations and the other way round.
     */
    public static synchronized void delete(String table, String where, String[] args) {
        SQLite.delete(table, where, args);
    }

    public static synchronized List<TokenCache.TokenItem> query(String table, String where, String[] args) {
        return SQLite.query(table, where, args);
    }

    public static synchronized int queryCount(String table, String where[]) {
        return SQLite.queryCount(table, where);
    }

    public static synchronized <T> void insert(String table, T t) {
        SQLite.insert(table, t);
    }

    public static synchronized void insertToken(String table, List<TokenCache.TokenItem> list) {
        SQLite.insert(table, list);
    }
}
