package com.lormeren.video.basic;

import com.lormeren.video.utils.AppForegroundTracker$1$1;
import com.lormeren.video.utils.s3.AmazonS3Storage;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {
    public final int type;

    public ServiceSupplier(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke() {
        // 1 builds a new AmazonS3Storage on every call; every value other than 0 and 1 takes the
        // default branch.
        switch (this.type) {
            case 0:
                return BasicScreen.showStoragePermissionDeniedToast();
            case 1:
                return new AmazonS3Storage();
            default:
                return AppForegroundTracker$1$1.onStartMessage();
        }
    }
}
