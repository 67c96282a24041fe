/*
 * A recomposition lambda for the magic background content screen. It holds the twenty-five values
 * that MagicBackgroundContent takes, plus three ints, and on each call passes them back unchanged
 * together with the composer it receives. Two of the ints become the two changed-flags words. The
 * third is passed as the final argument, after a literal 0.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundScreenLambda implements Function2 {
    public final Function2 content;
    public final Function0 onBack;
    public final Function0 onClose;
    public final List items;
    public final Function1 onItemSelected;
    public final Function0 onSave;
    public final Function0 onRetry;
    public final Function1 onError;
    public final boolean isLoading;
    public final String title;
    public final Function1 onTitleChange;
    public final boolean showHeader;
    public final Function2 header;
    public final Function1 onOptionA;
    public final Function1 onOptionB;
    public final Function1 onOptionC;
    public final Function1 onOptionD;
    public final boolean isActive;
    public final boolean isReady;
    public final float scale;
    public final float alpha;
    public final Function0 onEnter;
    public final Function0 onExit;
    public final boolean canUndo;
    public final boolean canRedo;
    /**
     * Used only to build the first changed-flags word passed to MagicBackgroundContent.
     */
    public final int colorIndex;
    /**
     * Used only to build the second changed-flags word; unlike colorIndex, it is not ORed with 1.
     */
    public final int sizeIndex;
    /**
     * Passed unchanged as the last argument of MagicBackgroundContent, right after a literal 0.
     */
    public final int flags;

    /**
     * The arguments are stored in the order MagicBackgroundContent takes them. Many neighbours
     * share a type: four Function1 options in a row, the two booleans isActive and isReady, the
     * two floats scale and alpha, and canUndo with canRedo. A swap among them compiles but wires a
     * value to the wrong parameter.
     */
    public MagicBackgroundScreenLambda(Function2 content, Function0 onBack, Function0 onClose, List items, Function1 onItemSelected, Function0 onSave, Function0 onRetry, Function1 onError, boolean isLoading, String title, Function1 onTitleChange, boolean showHeader, Function2 header, Function1 onOptionA, Function1 onOptionB, Function1 onOptionC, Function1 onOptionD, boolean isActive, boolean isReady, float scale, float alpha, Function0 onEnter, Function0 onExit, boolean canUndo, boolean canRedo, int colorIndex, int sizeIndex, int flags) {
        this.content = content;
        this.onBack = onBack;
        this.onClose = onClose;
        this.items = items;
        this.onItemSelected = onItemSelected;
        this.onSave = onSave;
        this.onRetry = onRetry;
        this.onError = onError;
        this.isLoading = isLoading;
        this.title = title;
        this.onTitleChange = onTitleChange;
        this.showHeader = showHeader;
        this.header = header;
        this.onOptionA = onOptionA;
        this.onOptionB = onOptionB;
        this.onOptionC = onOptionC;
        this.onOptionD = onOptionD;
        this.isActive = isActive;
        this.isReady = isReady;
        this.scale = scale;
        this.alpha = alpha;
        this.onEnter = onEnter;
        this.onExit = onExit;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.colorIndex = colorIndex;
        this.sizeIndex = sizeIndex;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // ORing with 1 only forces bit 0 on. For example, colorIndex 6 and colorIndex 7 both
        // become updateChangedFlags(7), and colorIndex 0 becomes updateChangedFlags(1).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.colorIndex | 1);
        // sizeIndex goes through updateChangedFlags as it is, so a value of 0 reaches it as 0.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.sizeIndex);
        Function2 content = this.content;
        Function0 onBack = this.onBack;
        Function0 onClose = this.onClose;
        List items = this.items;
        Function1 onItemSelected = this.onItemSelected;
        Function0 onSave = this.onSave;
        Function0 onRetry = this.onRetry;
        Function1 onError = this.onError;
        boolean isLoading = this.isLoading;
        String title = this.title;
        Function1 onTitleChange = this.onTitleChange;
        boolean showHeader = this.showHeader;
        Function2 header = this.header;
        Function1 onOptionA = this.onOptionA;
        Function1 onOptionB = this.onOptionB;
        Function1 onOptionC = this.onOptionC;
        Function1 onOptionD = this.onOptionD;
        boolean isActive = this.isActive;
        boolean isReady = this.isReady;
        float scale = this.scale;
        float alpha = this.alpha;
        Function0 onEnter = this.onEnter;
        Function0 onExit = this.onExit;
        boolean canUndo = this.canUndo;
        boolean canRedo = this.canRedo;
        // The composer comes after the twenty-five captured values, followed by the two flag
        // words, a literal 0 and flags. The last four arguments are all ints, so their order has
        // to be kept exactly.
        MagicBackgroundScreenViewKt.MagicBackgroundContent(content, onBack, onClose, items, onItemSelected, onSave, onRetry, onError, isLoading, title, onTitleChange, showHeader, header, onOptionA, onOptionB, onOptionC, onOptionD, isActive, isReady, scale, alpha, onEnter, onExit, canUndo, canRedo, composer, updateChangedFlags, updateChangedFlags2, 0, this.flags);
        return Unit.INSTANCE;
    }
}
