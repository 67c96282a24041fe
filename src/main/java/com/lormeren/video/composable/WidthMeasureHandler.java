/*
 * Stores a measured width, in dp, into a shared MutableState, converting from pixels with the
 * captured Density.
 */
package com.lormeren.video.composable;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WidthMeasureHandler implements Function1<Object, Unit> {
    public final androidx.compose.ui.unit.Density density;
    public final androidx.compose.runtime.MutableState widthState;

    public WidthMeasureHandler(androidx.compose.ui.unit.Density density, androidx.compose.runtime.MutableState widthState) {
        this.density = density;
        this.widthState = widthState;
    }

    @Override
    public final Unit invoke(Object packedOffset) {
        // The measured size is an IntSize; only its width is kept, converted to dp.
        int width = ComposeJvm.intSizeWidth(packedOffset);
        // Example: 540 px at density 2.0 gives 270 dp; fractions are kept, so 541 px gives 270.5.
        float dp = width / density.getDensity();
        Object widthDp = ComposeJvm.boxDp(dp);
        widthState.setValue(widthDp);
        return Unit.INSTANCE;
    }
}
