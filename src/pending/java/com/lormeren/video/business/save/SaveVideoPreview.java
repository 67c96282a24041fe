package com.lormeren.video.business.save;

import android.net.Uri;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction1;
import com.lormeren.video.business.editor.tab.makeup.MakeupActionDispatcher;
import com.lormeren.video.mediakit.MediaType;
import com.bumptech.glide.integration.compose.GlideImageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Preview body of the save screen. It shows a live view for videos and an image for every other
 * media type.
 */
public final class SaveVideoPreview implements Function2 {
    public final SaveScreen saveScreen;
    public final MutableState saveDataState;

    public SaveVideoPreview(MutableState saveDataState, SaveScreen saveScreen) {
        this.saveDataState = saveDataState;
        this.saveScreen = saveScreen;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int intValue = ((Number) changedObject).intValue();
        // When the low two bits of the flags equal 2 and the composer check passes, nothing below
        // is emitted.
        if ((intValue & 3) == 2 && composer.i()) {
            composer.F();
        } else {
            SaveData saveData = (SaveData) this.saveDataState.getValue();
            // No save data means the preview renders nothing at all.
            if (saveData != null) {
                MediaType mediaType = saveData.getType();
                Uri uri = saveData.saveUri;
                // saveUri must be non-null here, or toString throws.
                composer.B(1370927554, composer.z(uri.toString(), mediaType));
                if (mediaType == MediaType.VIDEO) {
                    composer.v(-450823831);
                    Modifier.Companion companion = Modifier.Companion.a;
                    Modifier size = SizeKt.e(companion, 1.0F);
                    composer.v(1370934640);
                    SaveScreen saveScreen = this.saveScreen;
                    boolean changed = composer.y(saveScreen);
                    Object valueFactory = composer.w();
                    // The view factory is rebuilt only when saveScreen differs or the slot is
                    // empty, so reuse keeps it bound to one screen.
                    if (changed || valueFactory == Composer.Companion.a) {
                        valueFactory = new BodyTuneSwitchFunction1(saveScreen, 1);
                        composer.o(valueFactory);
                    }
                    Function1 factory = (Function1) valueFactory;
                    composer.K();
                    composer.v(1371006209);
                    boolean changed2 = composer.y(saveScreen);
                    Object valueUpdate = composer.w();
                    // The update lambda follows the same reuse rule as the factory, keyed on
                    // saveScreen.
                    if (changed2 || valueUpdate == Composer.Companion.a) {
                        valueUpdate = new MakeupActionDispatcher(saveScreen, 1);
                        composer.o(valueUpdate);
                    }
                    Function1 update = (Function1) valueUpdate;
                    composer.K();
                    AndroidView_androidKt.a(factory, size, update, composer, 48, 0);
                    composer.K();
                } else {
                    composer.v(-448197790);
                    // getPath can return null for some uri forms, in which case Glide receives a
                    // null model.
                    GlideImageKt.a(uri.getPath(), null, SizeKt.e(Modifier.Companion.a, 1.0F), null, null, 0.0F, null, null, null, null, composer, 432, 1016);
                    composer.K();
                }
                composer.J();
            }
        }
        return Unit.INSTANCE;
    }
}
