package com.lormeren.video.business.trim;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.runtime.W_2;
import androidx.compose.runtime.f_2;
import androidx.compose.ui.h_2;
import androidx.compose.ui.layout.J_2;

import com.lormeren.video.business.home.HomeCallbackAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Builds a lazy list from thumbnails. The bounds callback and the list content object are reused
 * between calls and rebuilt only when their own input changes.
 */
public final class TrimThumbnailStrip implements Function2 {
    public final W_2 boundsInRoot;
    public final List<Bitmap> thumbnails;

    public TrimThumbnailStrip(List list, W_2 mutableState) {
        this.boundsInRoot = mutableState;
        this.thumbnails = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((f_2) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(f_2 composer, int i) {
        if ((i & 3) != 2 || !composer.i()) {
            h_2 fillMaxSize = SizeKt.e(h_2.a_2.a, 1.0f);
            composer.v(-1446779563);
            boolean boundsChanged = composer.L(this.boundsInRoot);
            Object boundsCallback = composer.w();
            // A new callback is created only when composer.L reports a changed boundsInRoot, or
            // when the stored slot holds the f_2.a_2.a sentinel. Otherwise the stored instance is
            // reused.
            if (boundsChanged || boundsCallback == f_2.a_2.a) {
                boundsCallback = new HomeCallbackAdapter(this.boundsInRoot, 1);
                composer.o(boundsCallback);
            }
            Function1 function1 = (Function1) boundsCallback;
            composer.K();
            // The callback is attached on top of the fill-size modifier, so the list gets both.
            h_2 modifier = J_2.a(fillMaxSize, function1);
            composer.v(-1446775417);
            boolean thumbnailsChanged = composer.y(this.thumbnails);
            Object gridContent = composer.w();
            // Same rule for the content: a different thumbnails list, or the sentinel, creates a
            // new TrimThumbnailGrid.
            if (thumbnailsChanged || gridContent == f_2.a_2.a) {
                gridContent = new TrimThumbnailGrid(this.thumbnails);
                composer.o(gridContent);
            }
            composer.K();
            LazyDslKt.b(modifier, null, null, false, null, null, null, false, (Function1) gridContent, composer, 12582912, 126);
            return;
        }
        composer.F();
    }
}
