/*
 * Maps TokenCache.TokenItem objects to and from rows of the PuffToken table. createTable gives the
 * schema, assignValuesByEntity fills ContentValues for inserts and updates, and newTokenByCursor
 * rebuilds an item from the current cursor row. The token array is stored as one JSON text column
 * through the shared Gson instance, and isTest as the text "1" or "0".
 */
package com.renvozo.puff.token;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.utils.PuffUtils;

/**
 *  Token持久化实体类
 */
public class TokenEntry {
    /**
     * Table name
     */
    public static final String TABLE_NAME_TOKEN  = "PuffToken";
    private static final String COLUMN_TAG       = "tag";
    private static final String COLUMN_SUFFIX    = "suffix";
    private static final String COLUMN_ISTEST    = "isTest";

    private static final String COLUMN_EXPIRE_TIME    = "expireTimemillis";
    private static final String COLUMN_TOKENS         = "tokens";

    /**
     * 创建"PuffToken"表SQL
     *
     * @return the string [ ]
     */
    public static String[] createTable() {
        // These column names must match those used by the two mapping methods and by the ALTER
        // statements in PuffTable.onUpgrade.
        String tableSQL = "CREATE TABLE " + TABLE_NAME_TOKEN + "(" +
                "_id" + " " + PuffTable.TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT," +
                (COLUMN_TAG + " " + PuffTable.TYPE_TEXT + ",") +
                (COLUMN_SUFFIX + " " + PuffTable.TYPE_TEXT + ",") +
                (COLUMN_ISTEST + " " + PuffTable.TYPE_TEXT + ",") +
                (COLUMN_EXPIRE_TIME + " " + PuffTable.TYPE_INTEGER + ",") +
                (COLUMN_TOKENS + " " + PuffTable.TYPE_TEXT) +
                ")";
        return new String[]{tableSQL};
    }

    public static <T> void assignValuesByEntity(T entity, ContentValues values) {
        // The cast throws ClassCastException for anything but a TokenItem; PuffTable checks the
        // type before calling.
        final TokenCache.TokenItem tokenItem = (TokenCache.TokenItem) entity;
        values.put(COLUMN_TAG, tokenItem.tag);
        values.put(COLUMN_SUFFIX, tokenItem.suffix);
        values.put(COLUMN_ISTEST, tokenItem.isTest?"1":"0");
        values.put(COLUMN_EXPIRE_TIME, tokenItem.expireTimemillis);
        values.put(COLUMN_TOKENS, PuffUtils.obtainGson().toJson(tokenItem.tokens));
    }

    public static TokenCache.TokenItem  newTokenByCursor(Cursor cursor) {
        TokenCache.TokenItem tokenItem = null;
        try {
            String tokenString = cursor.getString(cursor.getColumnIndex(COLUMN_TOKENS));
            // The constructor derives suffix and expiry from the first token, but the stored
            // column values set below replace them.
            Puff.Token[] tokens = PuffUtils.obtainGson().fromJson(tokenString, Puff.Token[].class);
            int tokenId = cursor.getInt(cursor.getColumnIndex("_id"));
            tokenItem = new TokenCache.TokenItem(tokens);
            tokenItem._id = tokenId;
            tokenItem.tag = cursor.getString(cursor.getColumnIndex(COLUMN_TAG));
            tokenItem.suffix = cursor.getString(cursor.getColumnIndex(COLUMN_SUFFIX));
            // Any text other than "1" reads as false, and a null column throws, so a partly filled
            // item is returned.
            tokenItem.isTest = cursor.getString(cursor.getColumnIndex(COLUMN_ISTEST)).equals("1")?true:false;
            tokenItem.expireTimemillis = cursor.getLong(cursor.getColumnIndex(COLUMN_EXPIRE_TIME));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return tokenItem;
    }

}
