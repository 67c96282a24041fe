// Stand-in for the phone's gallery, Android's MediaStore provider (authority "media"), which the host (Robolectric) doesn't
// serve; the start's set-up registers it. Its images and video collections are tables of the rows that the app reads and a
// save writes (id, file, name, mime type, dates, size, width, height, duration, orientation, bucket, relative path, pending).
// Each entry is a file on the device's storage: an entry made from a file put there keeps its path, a saved entry's file lies
// under the storage folder that its relative path names, and the entry's stream (openFile) reads and writes that file. What
// the file holds is read as the host can: its size, a picture's bounds, a clip's length, size and rotation through
// MediaMetadataRetriever. A clip's thumbnail (video/thumbnails, kind and video_id) is made from its first frame when asked.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class Gallery extends ContentProvider {
    private static final String MEDIA = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, _size INTEGER, width INTEGER, height INTEGER, duration INTEGER,"
        + " orientation INTEGER, resolution TEXT, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, is_pending INTEGER DEFAULT 0";
    private static final String THUMBNAILS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, kind INTEGER, image_id INTEGER, video_id INTEGER,"
        + " width INTEGER, height INTEGER";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String collection : new String[] {"images", "video"}) {
            db.execSQL("CREATE TABLE " + collection + " (" + MEDIA + ")");
            db.execSQL("CREATE TABLE " + collection + "_thumbnails (" + THUMBNAILS + ")");
        }
        return true;
    }

    /** The table of content://media/external/(images|video)/(media|thumbnails)[/id]. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.get(1) + ("thumbnails".equals(path.get(2)) ? "_thumbnails" : "");
    }

    /** The selection narrowed to the uri's row, if it names one; [args] then leads with its id. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) return selection;
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 4) return args;
        String[] all = new String[1 + (args == null ? 0 : args.length)];
        all[0] = uri.getLastPathSegment();
        if (args != null) System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table.equals("video_thumbnails")) makeThumbnails();
        return db.query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /** The device's shared storage, which holds the public folders (DCIM, Pictures, Movies, ...). */
    public static File storage() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        File storage = storage();
        if (!table.endsWith("_thumbnails") && !row.containsKey("_id")) { // images and videos share one row numbering
            try (Cursor last = db.rawQuery("SELECT MAX(_id) FROM (SELECT _id FROM images UNION ALL SELECT _id FROM video)", null)) {
                row.put("_id", last.moveToFirst() ? last.getLong(0) + 1 : 1);
            }
        }
        if (row.getAsString("_data") == null) { // a save: its file lies under the folder that its relative path names
            String folder = row.getAsString("relative_path");
            if (folder == null) folder = table.equals("video") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
            row.put("_data", new File(new File(storage, folder), row.getAsString("_display_name")).getPath());
        }
        File file = new File(row.getAsString("_data"));
        File folder = file.getParentFile();
        folder.mkdirs();
        if (!row.containsKey("_display_name")) row.put("_display_name", file.getName());
        if (!row.containsKey("relative_path") && folder.getPath().startsWith(storage.getPath() + "/")) {
            row.put("relative_path", folder.getPath().substring(storage.getPath().length() + 1) + "/");
        }
        row.put("bucket_id", folder.getPath().toLowerCase().hashCode());
        row.put("bucket_display_name", folder.getName());
        long now = System.currentTimeMillis();
        if (!row.containsKey("date_added")) row.put("date_added", now / 1000);
        if (!row.containsKey("datetaken")) row.put("datetaken", file.exists() ? file.lastModified() : now);
        read(table, file, row);
        long id = db.insert(table, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** Puts what the host reads of [file] (once it holds bytes) into [row]: size, date, and a picture's or clip's measures. */
    private static void read(String table, File file, ContentValues row) {
        if (!file.isFile() || file.length() == 0) return;
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
        if (table.equals("images")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            if (bounds.outWidth > 0) {
                row.put("width", bounds.outWidth);
                row.put("height", bounds.outHeight);
            }
            return;
        }
        MediaMetadataRetriever probe = new MediaMetadataRetriever();
        try {
            probe.setDataSource(file.getPath());
            String[][] keys = {{"duration", "" + MediaMetadataRetriever.METADATA_KEY_DURATION},
                {"width", "" + MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH}, {"height", "" + MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT},
                {"orientation", "" + MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION}};
            for (String[] key : keys) {
                String value = probe.extractMetadata(Integer.parseInt(key[1]));
                if (value != null) row.put(key[0], Long.parseLong(value));
            }
        } catch (RuntimeException unreadable) {
            // a file that the host can't read as a clip keeps what its insert gave
        } finally {
            try { probe.release(); } catch (IOException ignored) { }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        int count = db.update(table, values, where(uri, selection), args(uri, selectionArgs));
        if (!table.endsWith("_thumbnails")) { // the gallery reads each changed entry's file again, as a scan after a save does
            try (Cursor rows = db.query(table, new String[] {"_id", "_data"}, where(uri, selection), args(uri, selectionArgs), null, null, null)) {
                while (rows.moveToNext()) {
                    ContentValues read = new ContentValues();
                    read(table, new File(rows.getString(1)), read);
                    if (read.size() > 0) db.update(table, read, "_id=?", new String[] {rows.getString(0)});
                }
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        try (Cursor rows = db.query(table, new String[] {"_data"}, where(uri, selection), args(uri, selectionArgs), null, null, null)) {
            while (rows.moveToNext()) if (rows.getString(0) != null) new File(rows.getString(0)).delete(); // the entry's file goes with it
        }
        return db.delete(table, where(uri, selection), args(uri, selectionArgs));
    }

    /** An entry's bytes: its file, opened in [mode] ("r", "w", "rw", ...). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = db.query(table(uri), new String[] {"_data"}, where(uri, null), args(uri, null), null, null, null)) {
            if (!row.moveToFirst()) throw new FileNotFoundException("no gallery entry " + uri);
            File file = new File(row.getString(0));
            if (mode.contains("w")) file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** Makes the mini thumbnail (kind 1) of each clip that has none yet from the clip's first frame, as the gallery's scan does. */
    private void makeThumbnails() {
        try (Cursor clips = db.rawQuery("SELECT _id, _data FROM video WHERE _id NOT IN (SELECT video_id FROM video_thumbnails)", null)) {
            while (clips.moveToNext()) {
                MediaMetadataRetriever probe = new MediaMetadataRetriever();
                try {
                    probe.setDataSource(clips.getString(1));
                    Bitmap frame = probe.getFrameAtTime(0);
                    if (frame == null) continue;
                    File thumbnail = new File(storage(), "DCIM/.thumbnails/" + clips.getLong(0) + ".jpg");
                    thumbnail.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    ContentValues row = new ContentValues();
                    row.put("_data", thumbnail.getPath());
                    row.put("kind", 1);
                    row.put("video_id", clips.getLong(0));
                    row.put("width", frame.getWidth());
                    row.put("height", frame.getHeight());
                    db.insert("video_thumbnails", null, row);
                } catch (RuntimeException | IOException unreadable) {
                    // a clip whose frame the host can't read has no thumbnail
                } finally {
                    try { probe.release(); } catch (IOException ignored) { }
                }
            }
        }
    }
}
