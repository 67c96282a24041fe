/*
 * Creates a new object on each invoke, with the kind chosen by a mode fixed at construction.
 */
package com.lormeren.video.utils;

import android.graphics.Paint;


import kotlin.jvm.functions.Function0;

public final class PaintOrStackLog implements Function0 {
    public final int mode;

    public PaintOrStackLog(int i) {
        this.mode = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 gives a new empty Stack. Every other mode gives a new Paint, so no two calls
        // share an instance.
        switch (this.mode) {
            case 0:
                return new java.util.Stack<Object>();
            default:
                // an anti-aliased paint
                return new Paint(1);
        }
    }
}
