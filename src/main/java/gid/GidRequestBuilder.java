package gid;

import android.content.Context;

/**
 * Builds the device-id request; each request parameter comes from a {@link ParamProvider}.
 */
public final class GidRequestBuilder {
    private GidRequestBuilder() {
    }

    /** Gives the value of one request parameter for this device. */
    public interface ParamProvider {
        String getParam(Context context);
    }
}
