package cache;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reads and deletes rows of the CacheBean table; callers hold the database's lock. Failures give
 * an empty list or delete nothing.
 */
public final class CacheDao {

    private CacheDao() {
    }

    public static ArrayList<CacheDatabase.CacheBean> query(String sql, String[] args) {
        ArrayList<CacheDatabase.CacheBean> list = new ArrayList<>();
        try (Cursor cursor = CacheDatabase.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                CacheDatabase.CacheBean bean = new CacheDatabase.CacheBean();
                bean.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                bean.logType = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                bean.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                bean.data = cursor.getBlob(cursor.getColumnIndexOrThrow("data"));
                list.add(bean);
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    public static int delete(String whereClause, String[] whereArgs) {
        try {
            return CacheDatabase.getInstance().getWritableDatabase()
                    .delete(CacheDatabase.TABLE, whereClause, whereArgs);
        } catch (Exception e) {
            return 0;
        }
    }
}
