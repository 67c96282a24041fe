package com.lormeren.video.business.home;

import app.corner.HomeConstantHolder;

import kotlin.jvm.functions.Function0;

public final class HomeConstantTwoAction implements Function0 {
    @Override
    public final Object invoke() {
        // The read is unused; it only touches AirVidMainScreenViewKt's static state.
        HomeConstantHolder homeConstants = AirVidMainScreenViewKt.homeConstants;
        // Always returns 2, boxed as an Integer, whatever homeConstants holds.
        return 2;
    }
}
