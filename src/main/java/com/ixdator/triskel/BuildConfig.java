package com.ixdator.triskel;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixdator.triskel";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 41;
    public static final String VERSION_NAME = "3.1.5";
}
