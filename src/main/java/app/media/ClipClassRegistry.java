/*
 * Adds the AR timeline and beauty-face model tags to the shared tag table when this class is
 * initialized.
 */
package app.media;

import com.renvozo.library.mtmediakit.ar.model.MTARBeautyFaceModel;
import com.renvozo.library.mtmediakit.ar.model.MTARTimeLineModel;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;

public final class ClipClassRegistry extends ClassTagGson
{
    static {
        // The superclass is initialized first, so re-running its registration and re-putting
        // MTRangeConfig only rewrites identical entries; the AR tags resolve only after this class
        // has loaded.
        ClassTagGson.registerClasses();
        registerClasses();
    }

    public static void registerClasses() {
        classTagMap.put("MTRangeConfig", MTRangeConfig.class);
        classTagMap.put("MTARTimeLineModel", MTARTimeLineModel.class);
        classTagMap.put("MTARBeautyFaceModel", MTARBeautyFaceModel.class);
    }
}
