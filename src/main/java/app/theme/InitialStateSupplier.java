/*
 * Function0 returning an initial value by kind: 0 the light AppColors palette, 1 no-effect retouch
 * data, 2 the index of FacialArea.FACE, and any other kind Unit.
 */
package app.theme;

import com.lormeren.video.business.autoretouch.AutoRetouchStateHolder;
import com.lormeren.video.business.facetune.FacialArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Supplies an initial value selected by {@code kind}.
 */
public final class InitialStateSupplier implements Function0 {
    public final int kind;

    public InitialStateSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Returns the shared static palette instance itself.
                return ThemeDefaults.lightColors;
            case 1:
                return AutoRetouchStateHolder.createNoEffectData();
            case 2:
                return FacialArea.FACE.index();
            default:
                return Unit.INSTANCE;
        }
    }
}
