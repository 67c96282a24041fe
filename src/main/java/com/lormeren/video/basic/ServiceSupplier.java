package com.lormeren.video.basic;

import appcontext.AppContextHolder;

import com.lormeren.video.R;
import com.lormeren.video.utils.XToast;
import com.lormeren.video.utils.s3.AmazonS3Storage;

import kotlin.Unit;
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
                // BasicScreen's default reaction to a denied storage permission.
                XToast.INSTANCE.show(AppContextHolder.getContext().getString(R.string.read_storage_permission_fail_message));
                return Unit.INSTANCE;
            case 1:
                return new AmazonS3Storage();
            default:
                // The line AppForegroundTracker logs when the app comes to the foreground.
                return "onStart -> foreground";
        }
    }
}
