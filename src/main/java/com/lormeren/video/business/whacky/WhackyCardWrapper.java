/*
 * Restart lambda that repeats a ShowHeroMedia call with the title, video file, id string and
 * modifier it was built with. It has the same shape as WhackyCardContent, and the two restart the
 * same composable.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.lormeren.video.business.home.MaterialCenterVideoFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WhackyCardWrapper implements Function2 {
    public final String title;
    public final MaterialCenterVideoFile verifyPath;
    public final String videoId;
    public final Modifier videoSource;

    public WhackyCardWrapper(String str, MaterialCenterVideoFile materialCenterVideoFile, String str2, Modifier hoisDefault, int i) {
        this.title = str;
        this.verifyPath = materialCenterVideoFile;
        this.videoId = str2;
        this.videoSource = hoisDefault;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // updateChangedFlags is applied to a constant, so the original caller's flags are not
        // forwarded and the incoming second argument is ignored.
        int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
        WhackyPlayScreenComposables.ShowHeroMedia(this.title, this.verifyPath, this.videoId, this.videoSource, composer, changed);
        return Unit.INSTANCE;
    }
}
