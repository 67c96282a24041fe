/*
 * Supplies a value chosen by kind on each invoke: kind 0 gives a new empty ArrayList, kind 1 a
 * lifecycle log label and kind 2 a new OkHttpClient. Any other kind reports a missing
 * LocalIconFontFamily.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;
import compose.locals.CompositionLocals;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class EditorDefaultsSupplier implements Function0 {

    public final int kind;

    public EditorDefaultsSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        OkHttpClient client;
        switch (this.kind) {
            case 0:
                return new ArrayList();
            case 1:
                VideoEnhanceScreen.Route companion = VideoEnhanceScreen.route;
                return "MediaKit:onCreate";
            case 2:
                // Each call builds a fresh client with 30-second connect and read timeouts, so
                // callers that want one client must keep the first.
                client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build();
                return client;
            default:
                CompositionLocals.throwNotPresent("LocalIconFontFamily");
                throw null;
        }
    }
}
