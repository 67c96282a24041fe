/*
 * Holds one DeformCompareView, set at construction, for callers to reach.
 */
package com.renvozo.library.mtmediakit.widget;

public final class CropViewHolder {
    public CropViewHolder(DeformCompareView deformView) {
        this.deformView = deformView;
    }

    public final DeformCompareView deformView;
}
