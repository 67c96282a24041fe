// Stand-in for the native AI engine SDK's repair detector (MTSubVideoOptimize, which runs an
// on-device model from the app's model folder; no registry serves the SDK). The model is not
// rebuilt: run() reports none of the problems it looks for, so every AI repair function keeps
// level 0 and the user sets the levels by hand.
package com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubVideoOptimize;

import android.content.Context;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTSubVideoOptimize {
    /**
     * Flags in a result, one per level: night 2, colour 1, noise 3, enhance 3, frame 1,
     * resolution 3, anti-shake 3.
     */
    public static final int RESULT_SIZE = 16;

    /** singleImage is true for a photo, false for video frames; the frames are width x height. */
    public MTSubVideoOptimize(boolean singleImage, int width, int height, int stride, boolean enabled,
                              float threshold, Context context) {
    }

    /** One flag a level (1 = found). */
    public int[] run(MTAiEngineImage frame, MTAiEngineImage previous, MTAiEngineImage next, String modelDir) {
        return new int[RESULT_SIZE];
    }
}
