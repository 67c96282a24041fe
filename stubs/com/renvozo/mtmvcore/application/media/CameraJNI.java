// Stand-in for the native video engine's camera-preview JNI bridge
// (com.renvozo.mtmvcore.application.media.CameraJNI, backed by the engine's native library, which
// no registry serves). Each preview is a handle with its own timeline handle, state and time;
// nothing is drawn.
package com.renvozo.mtmvcore.application.media;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CameraJNI {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, long[]> PREVIEWS = new ConcurrentHashMap<>();

    private static final int TIMELINE = 0;
    private static final int RUNNING = 1;
    private static final int TIME = 2;

    public static long new_CameraPreview() {
        long handle = NEXT_HANDLE.getAndIncrement();
        PREVIEWS.put(handle, new long[3]);
        return handle;
    }

    public static void delete_CameraPreview(long cPtr) {
        PREVIEWS.remove(cPtr);
    }

    public static void CameraPreview_start(long cPtr, Object preview) {
        long[] state = PREVIEWS.get(cPtr);
        if (state != null) {
            state[RUNNING] = 1;
            if (state[TIMELINE] == 0) {
                state[TIMELINE] = NEXT_HANDLE.getAndIncrement();
            }
        }
    }

    public static void CameraPreview_end(long cPtr, Object preview) {
        long[] state = PREVIEWS.get(cPtr);
        if (state != null) {
            state[RUNNING] = 0;
        }
    }

    public static long CameraPreview_getTimeLine(long cPtr, Object preview) {
        long[] state = PREVIEWS.get(cPtr);
        return state == null ? 0 : state[TIMELINE];
    }

    public static void CameraPreview_setCurTime(long cPtr, Object preview, int time) {
        long[] state = PREVIEWS.get(cPtr);
        if (state != null) {
            state[TIME] = time;
        }
    }

    public static void CameraPreview_updateTexture(long cPtr, Object preview, int width, int height, int orientation, int flipX) {
        // Without the engine there is no texture to update.
    }
}
