package math;

import com.renvozo.flymedia.glx.math.RandomXS128;

/**
 * The one random generator the touch and render helpers share.
 */
public final class RandomHolder {
    public static final RandomXS128 random = new RandomXS128();

    private RandomHolder() {
    }
}
