package effect;

import com.renvozo.library.mtmediakit.ar.effect.model.BaseAREffect;

import java.util.List;

import bundle.EffectBundle;

/**
 * The AR editing context an effect is attached to: the engine's bubble bundle, and the refresher
 * that re-applies the AR effects on the timeline after one of them changed.
 */
public class EffectContext {

    /** Re-applies the AR effects on the timeline after changed (one of them) was modified. */
    public interface Refresher {
        void refresh(List<? extends BaseAREffect> effects, BaseAREffect changed, boolean sort, boolean render, Runnable onDone);
    }

    public final EffectBundle bundle;
    public final Refresher refresher;

    public EffectContext(EffectBundle bundle, Refresher refresher) {
        this.bundle = bundle;
        this.refresher = refresher;
    }
}
