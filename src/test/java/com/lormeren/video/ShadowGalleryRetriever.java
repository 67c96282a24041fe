package com.lormeren.video;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media probe (Robolectric's MediaMetadataRetriever, which answers what is known of each source) reads a clip
 * file as a phone's retriever does: an MP4's movie header gives its length, its first track header with a size gives
 * its size, its first sample size table its frame count, and its first frame is grey at that size (the host decodes no picture). A gallery entry's content URI reads
 * the entry's file, as a phone's retriever reads the file through the gallery.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowGalleryRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        probe(DataSource.toDataSource(path), new File(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try (Cursor row = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (row != null && row.moveToFirst()) {
                    setDataSource(row.getString(0));
                    return;
                }
            }
        }
        if ("file".equals(uri.getScheme())) probe(DataSource.toDataSource(context, uri), new File(uri.getPath()));
        super.setDataSource(context, uri);
    }

    /** Makes [source] answer what [file]'s own header says, when it is an MP4 with a sized track. */
    private static void probe(DataSource source, File file) {
        long[] clip = new long[4]; // length (ms), width, height, frames
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            readBoxes(in, 0, in.length(), clip);
        } catch (IOException unreadable) {
            return;
        }
        if (clip[1] <= 0 || clip[2] <= 0) return;
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + clip[0]);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + clip[1]);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + clip[2]);
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "" + clip[3]);
        Bitmap frame = Bitmap.createBitmap((int) clip[1], (int) clip[2], Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        addFrame(source, 0, frame);
    }

    /** Reads the boxes from [start] to [end], going into the movie, tracks and sample tables: mvhd's length, the first sized tkhd's size, the first stsz's count. */
    private static void readBoxes(RandomAccessFile in, long start, long end, long[] clip) throws IOException {
        for (long at = start, size; at + 8 <= end; at += size) {
            in.seek(at);
            size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, "ISO-8859-1");
            if (size < 8) return; // a box to the file's end, or a 64-bit size: no header box is either
            int version = in.read();
            if (name.matches("moov|trak|mdia|minf|stbl")) {
                readBoxes(in, at + 8, at + size, clip);
            } else if (name.equals("mvhd")) {
                in.skipBytes(version == 1 ? 19 : 11); // flags, creation and change times
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0) clip[0] = duration * 1000 / timescale;
            } else if (name.equals("tkhd") && clip[1] == 0) {
                in.seek(at + size - 8); // its 16.16 width and height end it
                clip[1] = in.readInt() >>> 16;
                clip[2] = in.readInt() >>> 16;
            } else if (name.equals("stsz") && clip[3] == 0) {
                in.skipBytes(7); // flags, the one size of all samples
                clip[3] = in.readInt() & 0xffffffffL;
            }
        }
    }
}
