package rteffect;

import java.util.HashMap;

/**
 * Parse cache of the beauty engine's effect maps: for each config path, which effect reads which
 * parameter id. The skin effect fills it once per config path; its model looks effect names up
 * in it by parameter id.
 */
public class RTEffectMapHelper {

    /** The effect map of one config: parameter id to effect name, and effect name to its ids. */
    public static class ParseResult {
        public final HashMap<Integer, String> paramToEffect = new HashMap<>();
        public final HashMap<String, int[]> effectParams = new HashMap<>();
    }

    public final HashMap<String, ParseResult> parseCache = new HashMap<>();
}
