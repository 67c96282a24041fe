package com.lormeren.video.business.home;

import app.corner.HomeConstantHolder;

import kotlin.jvm.functions.Function0;

public final class HomeConstantTwoAction implements Function0 {
    @Override
    public final Object invoke() {
        // Always returns 2, boxed as an Integer.
        return 2;
    }
}
