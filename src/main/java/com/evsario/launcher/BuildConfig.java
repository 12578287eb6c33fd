package com.evsario.launcher;

/** Build constants of the app, as the Android build would generate them. */
public final class BuildConfig {
    public static final int VERSION_CODE = 106;
    public static final String VERSION_NAME = "1.0.6";
}
