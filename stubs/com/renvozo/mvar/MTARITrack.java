// Stand-in for the AR engine's track base (com.renvozo.mvar.MTARITrack, backed by the engine's native library, which no registry
// serves).
package com.renvozo.mvar;

import com.renvozo.media.mtmvcore.MTIEffectTrack;

import java.util.HashMap;
import java.util.Map;

public class MTARITrack extends MTIEffectTrack {
    private final Map<Integer, Float> floatParams = new HashMap<>();
    private final Map<Long, Map<Integer, Float>> faceFloatParams = new HashMap<>();
    private String publicParamConfiguration;

    public MTARITrack(long cPtr) {
        super(cPtr);
    }

    public MTARITrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    /** Sets one of the effect's float parameters for the whole picture. */
    public void setFloatParam(int param, float value) {
        floatParams.put(param, value);
    }

    /** Sets one of the effect's float parameters for one face only. */
    public void setFloatParamByFaceId(int param, float value, long faceId) {
        Map<Integer, Float> params = faceFloatParams.get(faceId);
        if (params == null) {
            params = new HashMap<>();
            faceFloatParams.put(faceId, params);
        }
        params.put(param, value);
    }

    /** The value of a face's parameter, or -Float.MAX_VALUE when that face has none set. */
    public float getFaceIdParmValue(long faceId, int param) {
        Map<Integer, Float> params = faceFloatParams.get(faceId);
        Float value = params == null ? null : params.get(param);
        return value == null ? -Float.MAX_VALUE : value;
    }

    /** Loads the effect's public parameter configuration file. */
    public void loadPublicParamConfiguration(String configPath) {
        publicParamConfiguration = configPath;
    }
}
