/*
 * Turns the stored label settings into values LockScreenService applies, each read through
 * PreferenceWriter. Keys differ in case ("timeSize" but "DateSize", "MsgSize"), so they must match
 * what photoChanger writes exactly.
 */
package com.brivevan.lockscreen;

import android.content.Context;

/**
 * Reads the label styles that photoChanger saves: sizes in sp, colours as palette indexes (0 when
 * none is saved) and the message text.
 */
public final class SettingsStore {
    static final int DEFAULT_TIME_SIZE = 50;
    static final int DEFAULT_DATE_SIZE = 18;
    static final int DEFAULT_MESSAGE_SIZE = 16;
    static final String DEFAULT_MESSAGE = "Draw your pattern to unlock";

    public static int getTimeSize(Context context) {
        return sizeOrDefault("timeSize", DEFAULT_TIME_SIZE, context);
    }

    public static int getDateSize(Context context) {
        return sizeOrDefault("DateSize", DEFAULT_DATE_SIZE, context);
    }

    public static int getMessageSize(Context context) {
        return sizeOrDefault("MsgSize", DEFAULT_MESSAGE_SIZE, context);
    }

    public static int getTimeColor(Context context) {
        return PreferenceWriter.getValue("timeColor", context);
    }

    public static int getDateColor(Context context) {
        return PreferenceWriter.getValue("DateColor", context);
    }

    public static int getMessageColor(Context context) {
        return PreferenceWriter.getValue("MsgColor", context);
    }

    public static String getMessageText(Context context) {
        String message = PreferenceWriter.read("msg", context);
        // An empty stored message, including a missing one, shows DEFAULT_MESSAGE, so a blank
        // message can't be saved.
        return message.isEmpty() ? DEFAULT_MESSAGE : message;
    }

    private static int sizeOrDefault(String key, int defaultSize, Context context) {
        int size = PreferenceWriter.getValue(key, context);
        // A missing, non-numeric or 0 size falls back. For example, no "timeSize" gives 0, so 50
        // is used, while "40" gives 40.
        return size == 0 ? defaultSize : size;
    }
}
