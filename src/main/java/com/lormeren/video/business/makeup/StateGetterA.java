/*
 * Creates and returns a MediaKitHelper, calling SdkHub.prepareMediaSdk after the helper is
 * constructed and before setup runs on it.
 */
package com.lormeren.video.business.makeup;

import kotlin.jvm.functions.Function0;

public final class StateGetterA implements Function0 {
    @Override
    public final Object invoke() {
        com.lormeren.video.mediakit.MediaKitHelper helper = new com.lormeren.video.mediakit.MediaKitHelper();
        sdkhub.SdkHub.INSTANCE.prepareMediaSdk();
        helper.setup();
        return helper;
    }
}
