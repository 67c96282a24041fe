/*
 * Composable lambda that lays out video thumbnails in a full-size horizontal lazy row. An
 * onGloballyPositioned callback is built by HomeCallbackAdapter around boundsInRoot, and the row's
 * items come from a TrimThumbnailGrid over the bitmap list. Both lambdas are kept in the
 * composer's remembered slots, so recompositions reuse them until their inputs change.
 */
package com.lormeren.video.business.trim;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;

import com.lormeren.video.business.home.HomeCallbackAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TrimThumbnailStrip implements Function2 {
    public final MutableState boundsInRoot;
    public final List<Bitmap> thumbnails;

    public TrimThumbnailStrip(List list, MutableState mutableState) {
        this.boundsInRoot = mutableState;
        this.thumbnails = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 3) != 2 || !composer.getSkipping()) {
            Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            // Each cached value sits in its own replaceable group with a fixed key, so the two
            // keep separate slots. Every start call must stay paired with its end call.
            composer.startReplaceableGroup(-1446779563);
            // changed compares by equals, unlike the identity check used for the thumbnails below.
            boolean boundsChanged = composer.changed(this.boundsInRoot);
            Object boundsCallback = composer.rememberedValue();
            // A new callback is created only when composer.L reports a changed boundsInRoot, or
            // when the stored slot holds the Composer.Companion.getEmpty() sentinel. Otherwise the stored instance is
            // reused.
            if (boundsChanged || boundsCallback == Composer.Companion.getEmpty()) {
                boundsCallback = new HomeCallbackAdapter(this.boundsInRoot, 1);
                composer.updateRememberedValue(boundsCallback);
            }
            Function1 function1 = (Function1) boundsCallback;
            composer.endReplaceableGroup();
            Modifier modifier = OnGloballyPositionedModifierKt.onGloballyPositioned(fillMaxSize, function1);
            composer.startReplaceableGroup(-1446775417);
            // changedInstance compares the list by identity. A new list object rebuilds the grid
            // content even if its contents are equal, while changing the same list in place does
            // not.
            boolean thumbnailsChanged = composer.changedInstance(this.thumbnails);
            Object gridContent = composer.rememberedValue();
            if (thumbnailsChanged || gridContent == Composer.Companion.getEmpty()) {
                gridContent = new TrimThumbnailGrid(this.thumbnails);
                composer.updateRememberedValue(gridContent);
            }
            composer.endReplaceableGroup();
            LazyDslKt.LazyRow(modifier, null, null, false, null, null, null, false, (Function1) gridContent, composer, 12582912, 126);
            return;
        }
        composer.skipToGroupEnd();
    }
}
