/*
 * Immutable value holding seven integer body-tune amounts, with field-by-field equality, a
 * matching hash and a readable toString. Two instances are equal only when all seven values match.
 */
package com.lormeren.video.business.bodytune;

import com.lormeren.video.business.autoretouch.BundleStateCreator;

import HashHelpers.HashCombiner;

public final class BodyTuneEffectData {
    public final int bodyValue;
    public final int headValue;
    public final int hipsValue;
    public final int legLengthValue;
    public final int legWidthValue;
    public final int shouldersValue;
    public final int waistValue;

    /**
     * Parameters come in the order head, body, leg length, waist, shoulders, hips, leg width,
     * which differs from the field declaration order. Callers must follow the constructor order,
     * because all seven are ints and a swap would not be caught at compile time.
     */
    public BodyTuneEffectData(int i, int i2, int i3, int i4, int i5, int i6, int i7) {
        this.headValue = i;
        this.bodyValue = i2;
        this.legLengthValue = i3;
        this.waistValue = i4;
        this.shouldersValue = i5;
        this.hipsValue = i6;
        this.legWidthValue = i7;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BodyTuneEffectData)) {
            return false;
        }
        BodyTuneEffectData bodyTuneEffectData = (BodyTuneEffectData) obj;
        if (this.headValue != bodyTuneEffectData.headValue) {
            return false;
        }
        if (this.bodyValue != bodyTuneEffectData.bodyValue) {
            return false;
        }
        if (this.legLengthValue != bodyTuneEffectData.legLengthValue) {
            return false;
        }
        if (this.waistValue != bodyTuneEffectData.waistValue) {
            return false;
        }
        if (this.shouldersValue != bodyTuneEffectData.shouldersValue) {
            return false;
        }
        if (this.hipsValue != bodyTuneEffectData.hipsValue) {
            return false;
        }
        return this.legWidthValue == bodyTuneEffectData.legWidthValue;
    }

    @Override
    public final int hashCode() {
        // Folds the values in constructor order: it starts from headValue times 31, combines each
        // later field with 31, and adds legWidthValue last. It uses the same seven fields as
        // equals, so equal instances get equal hashes.
        return Integer.hashCode(this.legWidthValue) + HashCombiner.combine(this.hipsValue, HashCombiner.combine(this.shouldersValue, HashCombiner.combine(this.waistValue, HashCombiner.combine(this.legLengthValue, HashCombiner.combine(this.bodyValue, Integer.hashCode(this.headValue) * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder a = androidx.compose.foundation.text.B_2.a("BodyTuneEffectData(headValue=", this.headValue, ", bodyValue=", this.bodyValue, ", legLengthValue=");
        // Each appendFields call adds a value, the next label, another value and the label after
        // that. Each label must therefore stay next to the field before it, for example
        // shouldersValue goes right after ", shouldersValue=".
        BundleStateCreator.appendFields(a, this.legLengthValue, ", waistValue=", this.waistValue, ", shouldersValue=");
        BundleStateCreator.appendFields(a, this.shouldersValue, ", hipsValue=", this.hipsValue, ", legWidthValue=");
        return android.support.v4.media.c_2.a(a, ")", this.legWidthValue);
    }
}
