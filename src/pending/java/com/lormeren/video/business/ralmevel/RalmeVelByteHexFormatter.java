package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function1;

public final class RalmeVelByteHexFormatter implements Function1 {
    @Override
    public final Object invoke(Object object) {
        return androidx.compose.material3.T_2.a(new Object[]{(Byte)object}, 1, "%02x", "format(...)");
    }
}
