package com.renvozo.core.mtvenus_lormeren_resource;

public final class R {
    private R() {
        // left blank
    }
}
