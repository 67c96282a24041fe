/*
 * Builds the tutorials screen content in four steps: it collects the holder's tag-list flow as
 * Compose state, reads the initial feature id, remembers two callbacks keyed on the screen
 * instance, and passes all four values to TutorialsScreen. A new emission from the flow recomposes
 * this block with the latest value.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;

import com.lormeren.video.business.album.AlbumActionSupplier;
import com.lormeren.video.business.home.HomeScreenMediaAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content of TutorialsScreen
public final class TutorialsScreenLambda implements Function2 {
    public final TutorialsScreen $screen;

    public TutorialsScreenLambda(TutorialsScreen screen) {
        this.$screen = screen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body is skipped only when the two low bits of the mask equal 2 and the composer
        // allows skipping. A mask of 2 skips, while a mask of 3 or 0 runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        TutorialsScreen tutorialsScreen = this.$screen;
        // The null context argument is marked as defaulted by the trailing 1.
        TutorialsStateHolder.TutorialTagState tutorialTagState = (TutorialsStateHolder.TutorialTagState) SnapshotStateKt.collectAsState(tutorialsScreen.getTutorialHolder().getTutorialTagList(), null, composer, 0, 1).getValue();
        String initialFeatureId = tutorialsScreen.getInitialFeatureId();
        composer.startReplaceableGroup(-963621102);
        boolean changed = composer.changedInstance(tutorialsScreen);
        Object rememberedValue = composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        // The callback is rebuilt when the screen instance differs from the last one seen, or when
        // nothing is stored yet. Otherwise the remembered instance is reused, which keeps the
        // argument stable across recompositions.
        if (changed || rememberedValue == empty) {
            rememberedValue = new AlbumActionSupplier(tutorialsScreen, 3);
            composer.updateRememberedValue(rememberedValue);
        }
        Function0 function0 = (Function0) rememberedValue;
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(-963617710);
        boolean changed2 = composer.changedInstance(tutorialsScreen);
        Object rememberedValue2 = composer.rememberedValue();
        // The second callback follows the same rule under its own group key. The groups must keep
        // this order, because remembered slots are matched by position.
        if (changed2 || rememberedValue2 == empty) {
            rememberedValue2 = new HomeScreenMediaAction(tutorialsScreen, 1);
            composer.updateRememberedValue(rememberedValue2);
        }
        composer.endReplaceableGroup();
        // The callbacks are passed second and third, and the change mask is 0.
        TutorialComposablesKt.TutorialsScreen(tutorialTagState, function0, (Function0) rememberedValue2, initialFeatureId, composer, 0);
        return Unit.INSTANCE;
    }
}
