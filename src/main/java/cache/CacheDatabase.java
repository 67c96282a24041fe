package cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import app.monitor.Uploader;

/**
 * The APM monitor's store of packets the server did not take, kept for a later resend: one table
 * CacheBean (_id, tag = the event name, time, data = the packet).
 */
public abstract class CacheDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "CacheBean";

    private static volatile CacheDatabase instance;

    protected CacheDatabase(Context context) {
        super(context, "apm_cache.db", null, 1);
    }

    /**
     * One database per process, opened on the application the uploaders were set up with.
     */
    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabaseImpl(Uploader.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Stores a packet under its event name with the current time; failures are dropped.
     */
    public void insert(String tag, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("time", System.currentTimeMillis());
        values.put("data", data);
        synchronized (this) {
            try {
                getWritableDatabase().insert(TABLE, null, values);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * One cached packet.
     */
    public static final class CacheBean {
        public long id;
        public String logType;
        public long time;
        public byte[] data;

        /** The event name, stored in the tag column. */
        public String getTag() {
            return logType;
        }
    }
}
