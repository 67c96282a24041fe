package com.lormeren.video.basic;

import util.StringConcat;

import kotlin.jvm.functions.Function0;

public final class ErrorMessageSupplier implements Function0 {
    public final Throwable error;
    public final int index;

    public ErrorMessageSupplier(Throwable error, int i) {
        this.index = i;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        // Index 0 builds a text from the throwable's message; every other index gives the
        // throwable's own description.
        switch (index) {
            case 0:
                return StringConcat.concat("error message:", this.error.getMessage());
            default:
                return String.valueOf(this.error);
        }
    }
}
