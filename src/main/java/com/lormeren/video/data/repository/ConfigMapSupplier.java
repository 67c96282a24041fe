/*
 * Acts as a zero-argument supplier whose result is chosen by a selector fixed at construction, so
 * one class serves two unrelated lookups and the caller must cast the returned Object to the type
 * its selector implies.
 */
package com.lormeren.video.data.repository;

import com.lormeren.video.utils.DeviceLevelUtils;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class ConfigMapSupplier implements Function0 {
    public final int selector;

    public ConfigMapSupplier(int i) {
        this.selector = i;
    }

    // Selector 0 yields the key-to-token map, any other value the device level.
    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                {
                    // A new map is built on every call, so a caller that changes the returned map
                    // does not affect later results.
                    HashMap hashMap = new HashMap<>();
                    hashMap.put("Sub_Monthly", "el35fr");
                    hashMap.put("Sub_Yearly", "lslspw");
                    hashMap.put("new_user_act", "xu0bpc");
                    hashMap.put("user_act", "jxnrnb");
                    return hashMap;
                }
            default:
                return DeviceLevelUtils.INSTANCE.getDeviceLevel();
        }
    }
}
