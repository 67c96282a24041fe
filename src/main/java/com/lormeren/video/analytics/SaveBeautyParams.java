/*
 * Holds four beauty levels for a save event as an immutable value, compared by all four fields.
 */
package com.lormeren.video.analytics;

import HashHelpers.HashCombiner;

public final class SaveBeautyParams {
    public final int retouch;
    public final int faceReshape;
    public final int bodySculpt;
    public final int makeup;

    /**
     * Bits 2, 4, 8 and 16 of defaultsMask each force one field to 0, whatever value was passed.
     * For example, a mask of 6 zeroes retouch and faceReshape but keeps bodySculpt and makeup.
     */
    public SaveBeautyParams(int retouch, int faceReshape, int bodySculpt, int makeup, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            retouch = 0;
        }

        if ((defaultsMask & 4) != 0) {
            faceReshape = 0;
        }

        if ((defaultsMask & 8) != 0) {
            bodySculpt = 0;
        }

        if ((defaultsMask & 16) != 0) {
            makeup = 0;
        }

        this.retouch = retouch;
        this.faceReshape = faceReshape;
        this.bodySculpt = bodySculpt;
        this.makeup = makeup;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity returns true at once. Any other object must be a SaveBeautyParams with all four
        // fields equal.
        if (this != o) {
            if (o instanceof SaveBeautyParams) {
                SaveBeautyParams other = (SaveBeautyParams) o;
                if (this.retouch == other.retouch && this.faceReshape == other.faceReshape
                        && this.bodySculpt == other.bodySculpt && this.makeup == other.makeup) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(0) times 31 is 0, so the fold starts at 0. The fields are combined in
        // declaration order, and makeup's value is added last.
        int result = Integer.hashCode(0) * 31;
        result = HashCombiner.combine(this.retouch, result, 31);
        result = HashCombiner.combine(this.faceReshape, result, 31);
        result = HashCombiner.combine(this.bodySculpt, result, 31);
        return Integer.hashCode(this.makeup) + result;
    }

    @Override
    public final String toString() {
        // The printed text always shows enhance=0, since there is no enhance field.
        return new StringBuilder("DayuSpSaveBeautyParams(enhance=0, retouch=").append(this.retouch).append(", faceReshape=").append(this.faceReshape).append(", bodySculpt=").append(this.bodySculpt)
                .append(", makeup=").append(this.makeup).append(")").toString();
    }
}
