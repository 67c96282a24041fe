/*
 * Composes a full-size preview of the saved media held in a state holder. Videos go into an
 * Android view whose factory and update callbacks are remembered per SaveScreen; other media types
 * load the file path as an image through Glide. Nothing is emitted while the state holds null. The
 * movable group, keyed by URI and type, makes Compose treat a different saved item as new content
 * instead of reusing the previous preview.
 */
package com.lormeren.video.business.save;

import android.net.Uri;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction1;
import com.lormeren.video.business.editor.tab.makeup.MakeupActionDispatcher;
import com.lormeren.video.mediakit.MediaType;
import com.bumptech.glide.integration.compose.GlideImageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SaveVideoPreview implements Function2 {
    public final SaveScreen saveScreen;
    public final State saveDataState;

    public SaveVideoPreview(State saveDataState, SaveScreen saveScreen) {
        this.saveDataState = saveDataState;
        this.saveScreen = saveScreen;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int intValue = ((Number) changedObject).intValue();
        // Skips the whole body when the changed bits allow it and the composer is skipping; in
        // that case the state is not read.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Reading the State during composition ties this lambda to it, so a new SaveData value
            // triggers recomposition.
            SaveData saveData = (SaveData) this.saveDataState.getValue();
            if (saveData != null) {
                MediaType mediaType = saveData.getType();
                Uri uri = saveData.getSaveUri();
                // The saved URI must be non-null here. The joined key changes whenever either the
                // URI or the media type changes.
                composer.startMovableGroup(1370927554, composer.joinKey(uri.toString(), mediaType));
                if (mediaType == MediaType.VIDEO) {
                    composer.startReplaceableGroup(-450823831);
                    Modifier.Companion companion = Modifier.Companion;
                    Modifier size = SizeKt.fillMaxSize(companion, 1.0F);
                    composer.startReplaceableGroup(1370934640);
                    SaveScreen saveScreen = this.saveScreen;
                    boolean changed = composer.changedInstance(saveScreen);
                    Object valueFactory = composer.rememberedValue();
                    // The factory is recreated only when the SaveScreen instance changes or
                    // nothing has been remembered yet. Otherwise the same Function1 is reused, so
                    // AndroidView sees a stable factory.
                    if (changed || valueFactory == Composer.Companion.getEmpty()) {
                        valueFactory = new BodyTuneSwitchFunction1(saveScreen, 1);
                        composer.updateRememberedValue(valueFactory);
                    }
                    Function1 factory = (Function1) valueFactory;
                    composer.endReplaceableGroup();
                    composer.startReplaceableGroup(1371006209);
                    boolean changed2 = composer.changedInstance(saveScreen);
                    Object valueUpdate = composer.rememberedValue();
                    // The update callback follows the same remember pattern, keyed on the
                    // SaveScreen instance.
                    if (changed2 || valueUpdate == Composer.Companion.getEmpty()) {
                        valueUpdate = new MakeupActionDispatcher(saveScreen, 1);
                        composer.updateRememberedValue(valueUpdate);
                    }
                    Function1 update = (Function1) valueUpdate;
                    composer.endReplaceableGroup();
                    AndroidView_androidKt.AndroidView(factory, size, update, composer, 48, 0);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(-448197790);
                    // Non-video types load uri.getPath(), a file path rather than the full URI
                    // string, filling the available space.
                    GlideImageKt.GlideImage(uri.getPath(), null, SizeKt.fillMaxSize(Modifier.Companion, 1.0F), null, null, 0.0F, null, null, null, null, null, composer, 432, 0, 2040);
                    composer.endReplaceableGroup();
                }
                composer.endMovableGroup();
            }
        }
        return Unit.INSTANCE;
    }
}
