package com.brivevan.lockscreen.Commonclasses;

/**
 * Held by MainActivity for its ad code; the ads themselves go through AdState.
 */
public final class AdHelper {
}
