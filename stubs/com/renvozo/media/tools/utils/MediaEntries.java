package com.renvozo.media.tools.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the editor SDK's native frame index (not served by any registry). open() reads
 * the sample times of the file's first video track with Android's MediaExtractor;
 * getFrameIndex() maps a time in microseconds to the 1-based index of the frame shown at that
 * time, and getFramesNb() gives the number of frames.
 */
public class MediaEntries {
    private long[] frameTimesUs = new long[0];
    private boolean opened = false;

    public MediaEntries() {
    }

    /** Returns 0 when the file's video frames were indexed, a negative value otherwise. */
    public int open(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                return -2;
            }
            extractor.selectTrack(track);
            List<Long> times = new ArrayList<>();
            while (true) {
                long t = extractor.getSampleTime();
                if (t < 0) {
                    break;
                }
                times.add(t);
                if (!extractor.advance()) {
                    break;
                }
            }
            if (times.isEmpty()) {
                return -3;
            }
            long[] sorted = new long[times.size()];
            for (int i = 0; i < sorted.length; i++) {
                sorted[i] = times.get(i);
            }
            // Samples come in decoding order; presentation order is by time.
            Arrays.sort(sorted);
            frameTimesUs = sorted;
            opened = true;
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            extractor.release();
        }
    }

    public int getFramesNb() {
        return frameTimesUs.length;
    }

    /** 1-based index of the last frame starting at or before timeUs; -1 when nothing is open. */
    public long getFrameIndex(long timeUs) {
        if (!opened || frameTimesUs.length == 0) {
            return -1;
        }
        int pos = Arrays.binarySearch(frameTimesUs, timeUs);
        int index = pos >= 0 ? pos : Math.max(0, -pos - 2);
        return index + 1;
    }

    public void close() {
        opened = false;
    }

    public void delete_MediaEntries() {
        frameTimesUs = new long[0];
        opened = false;
    }
}
