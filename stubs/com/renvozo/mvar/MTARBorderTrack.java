// Stand-in for the AR engine's border track (com.renvozo.mvar.MTARBorderTrack, backed by the engine's native library,
// which no registry serves).
package com.renvozo.mvar;

public class MTARBorderTrack extends MTARITrack {
    private boolean borderOnSource;

    public MTARBorderTrack(long cPtr) {
        super(cPtr);
    }

    public MTARBorderTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    @Override
    protected int getTrackType() {
        return 20007;
    }

    /** Whether the border is drawn on the source picture instead of the output frame. */
    public void applyBorderOnSource(boolean onSource) {
        borderOnSource = onSource;
    }
}
