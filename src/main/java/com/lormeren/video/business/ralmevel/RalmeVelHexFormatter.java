/*
 * Formats a Byte as two lowercase hex digits; Formatter treats a negative byte as unsigned, so 10
 * gives "0a" and -1 gives "ff".
 */
package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function1;

public final class RalmeVelHexFormatter implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Byte $this$toHex = (Byte) obj;
        $this$toHex.byteValue();
        return String.format("%02x", new Object[]{$this$toHex});
    }
}
