/*
 * Formats one Byte as two lowercase hex digits: byte 10 gives "0a" and byte -1 gives "ff", because
 * the formatter treats it as unsigned.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function1;

public final class RalmeVelByteHexFormatter implements Function1 {
    @Override
    public final Object invoke(Object object) {
        return String.format("%02x", new Object[]{(Byte)object});
    }
}
