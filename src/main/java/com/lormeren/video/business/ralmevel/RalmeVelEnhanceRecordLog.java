/*
 * Builds the recordEnhanced log message only when invoked, from the enhance type and path; null
 * values print as "null" because of string concatenation.
 */
package com.lormeren.video.business.ralmevel;

import com.lormeren.video.business.enhance.guide.EnhanceType;

import kotlin.jvm.functions.Function0;

public final class RalmeVelEnhanceRecordLog implements Function0 {
    public final String path;
    public final EnhanceType type;

    public RalmeVelEnhanceRecordLog(EnhanceType type, String path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        return "recordEnhanced: type=" + this.type + ", path=" + this.path;
    }
}
