package com.gardanor.puddingcrush;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
