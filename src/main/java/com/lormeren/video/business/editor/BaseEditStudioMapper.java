/*
 * Kind 0 passes a preview Bitmap and the captured holder to onPreviewBitmap; other kinds render a
 * map entry as key=value text.
 */
package com.lormeren.video.business.editor;

import android.graphics.Bitmap;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class BaseEditStudioMapper implements Function1 {
    public final int kind;
    public final Object target;

    public BaseEditStudioMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return BaseEditStudioStateHolder.onPreviewBitmap((BaseEditStudioStateHolder) this.target, (Bitmap) arg);
            default:
                Map.Entry entry = (Map.Entry) arg;
                // A key or value that is identical to the captured map prints as "(this Map)", so
                // the entry (a, itself) becomes "a=(this Map)".
                return (entry.getKey() == this.target ? "(this Map)" : String.valueOf(entry.getKey())) + "=" + (entry.getValue() == this.target ? "(this Map)" : String.valueOf(entry.getValue()));
        }
    }
}
