// Stand-in for the AR engine's bubble bundle (bundle.EffectBundle, backed by the engine's native
// library, which no registry serves): it parses a bubble effect's config (sticker, text, mosaic)
// into a model and takes the engine's special events. The stand-in engine parses no configs.
package bundle;

import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;

public class EffectBundle {
    private int specialEvents;

    /**
     * The model the engine reads from a bubble config of this type; null when the config cannot
     * be parsed, which with the stand-in engine is always.
     */
    public MTBaseEffectModel parseBubbleModel(int type, String configPath, String extra) {
        return null;
    }

    /** Takes a special event of an effect (such as body detection finishing). */
    public void handleSpecialEvent() {
        specialEvents++;
    }
}
