package org.cocos2dx.cpp;

//Auto-generated file. Do not modify

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.wb.mtt.mz";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "out_meizu_pay4W_meizu_ad";
    public static final int VERSION_CODE = 1000;
    public static final String VERSION_NAME = "1.0.0";
}
