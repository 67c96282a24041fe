package com.renvozo.core.rteffect;

public final class R {

    public static final class string {
        public static int app_name = 2131886149;

        private string() {
        }
    }

    private R() {
    }
}
