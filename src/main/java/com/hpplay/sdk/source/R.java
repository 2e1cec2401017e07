package com.hpplay.sdk.source;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 2131623975;

        private string() {
        }
    }
}
