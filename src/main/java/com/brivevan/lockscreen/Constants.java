/*
 * Holds the keys under which PreferenceWriter stores the app's flags and choices as strings, such
 * as "1" or "0" for the lock toggle and a grid position for the wallpaper.
 */
package com.brivevan.lockscreen;

/**
 * Preference keys, stored through PreferenceWriter.
 */
public final class Constants {
    public static final String LOCK_ENABLED = "lockEnabled";
    public static final String SERVICE_ENABLED = "serviceEnabled";
    public static final String PATTERN_KEY = "patternSet";
    public static final String WALLPAPER_KEY = "wallpaper";
    public static final String FIRST_RUN_DONE = "firstRunDone";
    /**
     * MainActivity writes these five keys and FIRST_RUN_DONE as "1" on the first start and leaves
     * them alone on later starts.
     */
    public static final String FIRST_DEFAULT_SETTING = "defaultSetting1";
    public static final String SECOND_DEFAULT_SETTING = "defaultSetting2";
    public static final String THIRD_DEFAULT_SETTING = "defaultSetting3";
    public static final String FOURTH_DEFAULT_SETTING = "defaultSetting4";
    public static final String FIFTH_DEFAULT_SETTING = "defaultSetting5";
}
