package trackeffect;

import android.content.Context;

import app.galvolor.BaseEffect;

import com.renvozo.library.mtmediakit.aurora.model.MTAuroraBaseEffectModel;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;

import java.lang.ref.WeakReference;

import rteffect.RTEffectMapHelper;

/**
 * Base of the effects run by the beauty (aurora) engine. Besides the base effect it holds what
 * the beauty editor hands in: the config (the context whose assets hold the face-control
 * switches) and, weakly, the effect-map parse cache. Both may be missing; the effects check.
 */
public abstract class EffectBase<T extends MTITrack, M extends MTAuroraBaseEffectModel> extends BaseEffect<T, M> {

    /** Settings of the beauty editor that its effects read. */
    public static class Config {
        /** Context whose assets hold the beauty face-control switches; null when none was given. */
        public Context beautyFaceControlJson;
    }

    private Config config;

    public WeakReference<RTEffectMapHelper> rtEffectParseCache;

    public EffectBase(MTBaseEffectModel model, MTRangeConfig attrsConfig, String methodTag) {
        super(model, attrsConfig, methodTag);
    }

    /** Created on first use, since the base constructor already binds the track. */
    public Config getConfig() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }
}
