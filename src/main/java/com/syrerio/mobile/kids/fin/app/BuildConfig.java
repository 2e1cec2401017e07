package com.syrerio.mobile.kids.fin.app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
