package com.renvozo.core.mtfilterkernel_resource_beautyplus;

public final class R {
    private R() {
        // left blank
    }
}
