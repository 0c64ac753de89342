/*
 * Stores and reads the unlock pattern string under one key through PreferenceWriter.
 * setPatternActivity saves the pattern, and LockScreenService compares each drawn pattern with it.
 */
package com.brivevan.lockscreen;

import android.content.Context;

/**
 * The unlock pattern, stored as its node numbers ("1235").
 */
public final class PasswordPrefs {
    private static final String PASSWORD_KEY = "password";

    public static void savePassword(Context context, String password) {
        PreferenceWriter.write(PASSWORD_KEY, password, context);
    }

    /** The saved pattern, or "" when none is set. */
    public static String getPassword(Context context) {
        return PreferenceWriter.read(PASSWORD_KEY, context);
    }
}
