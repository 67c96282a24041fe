// Stand-in for the media SDK's media model (com.renvozo.library.mtmediakit.model.CanvasSize), which
// no registry serves: the engine config (a), the canvas width (b) and height (c), the output limits
// (d, e; -1 unset), the save output settings, the preview selection, looping, and per-operation refresh intervals.
package com.renvozo.library.mtmediakit.model;

import com.renvozo.media.mtmvcore.MTMVConfig;

import java.util.HashMap;

public class CanvasSize {
    public MTMVConfig a;
    public int b = -1;
    public int c = -1;
    public int d = -1;
    public int e = -1;
    /** Output settings of a save; -1 leaves the engine's own value (bitrate: derived from the size). */
    public long bitrate = -1L;
    public int frameRate = 30;
    public int codec = -1;
    public int profile = -1;
    public long audioBitrate = -1L;
    public MTPreviewSelection previewSelection = new MTPreviewSelection();
    public boolean looping;
    /** Which clock drives the progress timers (handed to each timer when it starts). */
    public int progressSource;
    private final HashMap<Integer, Long> refreshIntervals = new HashMap<>();

    /** The engine config the output settings are written to. */
    public MTMVConfig getConfig() { return a; }

    public int getWidth() { return b; }
    public int getHeight() { return c; }

    /** Sets the canvas width. */
    public void c(int width) { b = width; }

    /** Sets the canvas height. */
    public void b(int height) { c = height; }

    /** The minimum gap in ms between two handled events of this operation; 0 means no throttling. */
    public long a(int opCode) {
        Long interval = refreshIntervals.get(opCode);
        return interval == null ? 0L : interval;
    }
}
