/*
 * Callback that shows a short toast with the photo_frame_menu_name string for any id other than 0,
 * while id 0 does nothing. Both paths return Unit.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.R;
import com.lormeren.video.utils.ExtensionUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToastAction implements Function0 {
    public final int id;

    public ToastAction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {

        switch (this.id) {
            case 0: {
                break;
            }
            default: {
                ExtensionUtilsKt.toastShort(ExtensionUtilsKt.resString(R.string.photo_frame_menu_name));
            }
        }
        return Unit.INSTANCE;
    }
}
