/*
 * Immutable tab layout setting made of an item width in dp, an item weight and a scrollable flag,
 * with value equality over all three fields.
 */
package com.renvozo.library.mtsubxml.ui;

import HashHelpers.HashCombiner;

public final class VipSubTabLayoutSpec {
    public final int itemWidthDp;
    public final float itemWeight;
    public final boolean scrollable;

    public VipSubTabLayoutSpec(int itemWidthDp, float itemWeight, boolean scrollable) {
        this.scrollable = scrollable;
        this.itemWidthDp = itemWidthDp;
        this.itemWeight = itemWeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VipSubTabLayoutSpec) {
            VipSubTabLayoutSpec vipSubTabLayoutSpec = (VipSubTabLayoutSpec) obj;
            // Float.compare treats two NaN weights as equal and separates 0.0 from -0.0, unlike
            // ==.
            if (this.scrollable == vipSubTabLayoutSpec.scrollable && this.itemWidthDp == vipSubTabLayoutSpec.itemWidthDp && Float.compare(this.itemWeight, vipSubTabLayoutSpec.itemWeight) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // All three fields feed the hash, matching the fields that equals compares.
        return Float.hashCode(this.itemWeight) + HashCombiner.combine(this.itemWidthDp, Boolean.hashCode(this.scrollable) * 31, 31);
    }

    @Override
    public final String toString() {
        return androidx.compose.animation.b_2.a(new StringBuilder("VipSubTabLayoutSpec(scrollable=").append(this.scrollable).append(", itemWidthDp=").append(this.itemWidthDp).append(", itemWeight="), this.itemWeight, ')');
    }
}
