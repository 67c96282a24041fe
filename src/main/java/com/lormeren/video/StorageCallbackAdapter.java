/*
 * Provides two helpers. One forwards a Firebase Storage upload snapshot to a progress listener,
 * and the other adds two tag-to-layout-id pairs to a map.
 */
package com.lormeren.video;

import java.util.HashMap;

public final class StorageCallbackAdapter {
    /** Hands an upload's progress snapshot to its progress listener. */
    public void b(Object listener, Object result) {
        ((com.google.firebase.storage.UploadTask.OnProgressListener) listener).onProgress((com.google.firebase.storage.UploadTask.TaskSnapshot) result);
    }

    /**
     * Each layout id comes before its tag.
     */
    public static void putLayoutIds(int firstLayoutId, HashMap map, String firstTag, int secondLayoutId, String secondTag) {
        map.put(firstTag, firstLayoutId);
        map.put(secondTag, secondLayoutId);
    }
}
