/*
 * Builds a new list of three Uris parsed from asset paths under onboarding_videos each time it is
 * called, keeping the order in which they are listed.
 */
package com.lormeren.video.business.onboarding;

import android.net.Uri;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class OnboardingVideoUrisProvider implements Function0<List<Uri>> {
    @Override
    public final List<Uri> invoke() {
        OnboardingScreen.OnboardingRoute onboardingRoute = OnboardingScreen.ROUTE;
        // Uri.parse does not check that the files exist, so a wrong path shows up only when the
        // video is loaded.
        return CollectionsKt.arrayListOf(Uri.parse("/android_asset/onboarding_videos/onboarding_repair_2.mp4"), Uri.parse("/android_asset/onboarding_videos/onboarding_retouch.mp4"), Uri.parse("/android_asset/onboarding_videos/onboarding_clip_highlight.mp4"));
    }
}
