/*
 * Turns a raw native track pointer into the matching Java track wrapper. Both factory methods ask
 * MTITrack.getTrackType for a type code and pick a wrapper class by it. createTrack calls
 * MTITrack.retainTrack before wrapping; createWeakTrack passes true to the constructor and never
 * retains. Codes above 1000 go to the factories in the shared static list, tried in registration
 * order, with a plain MTITrack as the fallback. A zero pointer gives null.
 */
package com.renvozo.media.mtmvcore;

import com.renvozo.mtmvcore.application.media.MTVFXTrack;

import java.util.ArrayList;
import java.util.List;

public class MTMVFoundationFactory {
    /**
     * Shared by both create methods and by register/unregister; list order is lookup order.
     */
    private static List<MTITrackProtocol> mTrackProtocols = new ArrayList<>();
    /**
     * Returning null declines the pointer, and the next factory is tried. A non-null result is
     * returned without any retainTrack call here, so the factory itself decides about retaining.
     */
    public interface MTITrackProtocol {
        MTITrack createTrack(long nativeTrack);
        MTITrack createWeakTrack(long nativeTrack);
    }

    public static MTITrack createTrack(long nativeTrack) {
        if (nativeTrack == 0) {
            return null;
        }

        MTITrack track = null;
        int trackType = MTITrack.getTrackType(nativeTrack);
        // Worked mapping: type 250 lies in 200..296 and becomes an MTVFXTrack, while 297 to 299,
        // 302 and 303 match no branch and fall to the default below.
        if ((trackType == -1)
                || (trackType == 1)
                || (trackType == 6)) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTITrack(nativeTrack);
        } else if (trackType == 2) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTMVTrack(nativeTrack);
        } else if (trackType == 3) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTSpriteTrack(nativeTrack);
        } else if (trackType == 4) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTITrack(nativeTrack);
        } else if (trackType == 5) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTCompositeTrack(nativeTrack);
        } else if (trackType > 199 && trackType < 297) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTVFXTrack(nativeTrack);
        } else if (trackType == 300) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTFilterTrack(nativeTrack);
        } else if (trackType == 301) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTMixFilterTrack(nativeTrack);
        } else if (trackType == 304) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTPerspectiveFilterTrack(nativeTrack);
        } else if (trackType == 305) {
            MTITrack.retainTrack(nativeTrack);
            track = new MTBorderTrack(nativeTrack);
        } else {
            // Any unmatched code up to 1000, including 0, 7 and negative values other than -1,
            // gets a plain retained MTITrack.
            if (trackType <= 1000) {
                MTITrack.retainTrack(nativeTrack);
                track = new MTITrack(nativeTrack);
            } else {
                // types above 1000 are resolved by the registered factories
                for (int i = 0; i < mTrackProtocols.size(); i++) {
                    track = mTrackProtocols.get(i).createTrack(nativeTrack);
                    if (track != null) {
                        break;
                    }
                }
                // Retains only on this fallback path, because a protocol's own track was returned
                // as it came.
                if (track == null) {
                    MTITrack.retainTrack(nativeTrack);
                    track = new MTITrack(nativeTrack);
                }
            }
        }
        return track;
    }

    /**
     * Same dispatch as createTrack, but no retainTrack call is made and every constructor gets
     * true as its second argument.
     */
    public static MTITrack createWeakTrack(long nativeTrack) {
        if (nativeTrack == 0) {
            return null;
        }

        MTITrack track = null;
        int trackType = MTITrack.getTrackType(nativeTrack);
        if ((trackType == -1)
                || (trackType == 1)
                || (trackType == 6)) {
            track = new MTITrack(nativeTrack, true);
        } else if (trackType == 2) {
            track = new MTMVTrack(nativeTrack, true);
        } else if (trackType == 3) {
            track = new MTSpriteTrack(nativeTrack, true);
        } else if (trackType == 4) {
            track = new MTITrack(nativeTrack, true);
        } else if (trackType == 5) {
            track = new MTCompositeTrack(nativeTrack, true);
        } else if (trackType > 199 && trackType < 297) {
            track = new MTVFXTrack(nativeTrack, true);
        } else if (trackType == 300) {
            track = new MTFilterTrack(nativeTrack, true);
        } else if (trackType == 301) {
            track = new MTMixFilterTrack(nativeTrack, true);
        } else if (trackType == 304) {
            track = new MTPerspectiveFilterTrack(nativeTrack, true);
        } else if (trackType == 305) {
            track = new MTBorderTrack(nativeTrack, true);
        } else {
            if (trackType <= 1000) {
                track = new MTITrack(nativeTrack, true);
            } else {
                // types above 1000 are resolved by the registered factories
                for (int i = 0; i < mTrackProtocols.size(); i++) {
                    track = mTrackProtocols.get(i).createWeakTrack(nativeTrack);
                    if (track != null) {
                        break;
                    }
                }
                if (track == null) {
                    track = new MTITrack(nativeTrack, true);
                }
            }
        }
        return track;
    }

    /**
     * Duplicates are found by identity (==), so registering the same instance twice keeps one
     * entry and still returns true; only null gives false.
     */
    public static boolean registerTrackFactory(MTITrackProtocol protocol) {
        if (protocol == null) {
            return false;
        }
        for (int i = 0; i < mTrackProtocols.size(); i++) {
            if (mTrackProtocols.get(i) == protocol) {
                return true;
            }
        }
        mTrackProtocols.add(protocol);
        return true;
    }

    /**
     * List.remove(Object) removes the first equal entry; the method returns true even when nothing
     * was removed.
     */
    public static boolean unregisterTrackFactory(MTITrackProtocol protocol) {
        mTrackProtocols.remove(protocol);
        return true;
    }
}
