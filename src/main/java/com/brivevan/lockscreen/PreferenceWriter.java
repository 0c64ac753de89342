/*
 * Wraps one private SharedPreferences file in which every value is kept as a string. Numbers are
 * written as text and parsed back by getValue. write uses apply, so the next read sees the value
 * at once while the disk write finishes later.
 */
package com.brivevan.lockscreen;

import android.content.Context;

/**
 * The app's one store of string preferences.
 */
public final class PreferenceWriter {
    private static final String NAME = "lockscreen";

    /** The stored value, or "" when the key is missing. */
    public static String read(String key, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void write(String key, String value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The stored value as a number, or 0 when the key is missing or holds no number. */
    public static int getValue(String key, Context context) {
        try {
            // For example, "4" gives 4, while "" and non-numeric text both give 0, so a stored 0
            // can't be told apart from a missing key.
            return Integer.parseInt(read(key, context));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setValue(String key, String value, Context context) {
        // Same as write; the value is stored as given.
        write(key, value, context);
    }
}
