package com.lormeren.video;

import java.util.HashMap;

public final class StorageCallbackAdapter implements com.google.firebase.storage.z_2.a_2 {
    @Override
    public void b(Object listener, Object result) {
        ((com.google.firebase.storage.f_2) listener).a((com.google.firebase.storage.u_2.a_2) result);
    }

    /**
     * A later put with the same tag overwrites the earlier id.
     */
    public static void putLayoutIds(int firstLayoutId, HashMap map, String firstTag, int secondLayoutId, String secondTag) {
        map.put(firstTag, firstLayoutId);
        map.put(secondTag, secondLayoutId);
    }
}
