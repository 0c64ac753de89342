/*
 * Shared, mutable screen size; both fields hold 0 until MainActivity sets them.
 */
package com.brivevan.lockscreen;

/**
 * Screen size in pixels, written by MainActivity, and the unit that paddings are taken from.
 */
public final class Dimens {
    public static int screenWidth;
    public static int screenHeight;
    public static final int UNIT = 100;
}
