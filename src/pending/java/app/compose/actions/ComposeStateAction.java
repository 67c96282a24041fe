package app.compose.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.r0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeStateAction implements Function2 {

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        ((Integer) changed).getClass();
        ReviewDialogAction.render(composer, r0_2.a(1));
        return Unit.INSTANCE;
    }
}
