/*
 * Restart lambda for ShowHeroMedia. It keeps the title, video file, second string and modifier
 * from the original call, and repeats that call with a constant flag value when Compose recomposes
 * the scope.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.lormeren.video.business.home.MaterialCenterVideoFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WhackyCardContent implements Function2 {
    public final String title;
    public final MaterialCenterVideoFile invoke;
    public final Modifier valueOf;
    public final String verifyPath;

    /**
     * The field names do not match their roles; what matters is that the values reach
     * ShowHeroMedia in constructor order. The trailing int is not stored.
     */
    public WhackyCardContent(String str, MaterialCenterVideoFile materialCenterVideoFile, String str2, Modifier hoisDefault, int i) {
        this.title = str;
        this.invoke = materialCenterVideoFile;
        this.verifyPath = str2;
        this.valueOf = hoisDefault;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
        WhackyPlayScreenComposables.ShowHeroMedia(this.title, this.invoke, this.verifyPath, this.valueOf, composer, changed);
        return Unit.INSTANCE;
    }
}
