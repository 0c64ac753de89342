/*
 * Sends the intents that start and stop LockScreenService; the service's onCreate and onDestroy
 * register and unregister its receivers and remove a lock window that is showing.
 */
package com.brivevan.lockscreen;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the lock screen service. Starting it again while it runs does no harm.
 */
public final class LiveService {

    public static void start(Context context) {
        context.startService(new Intent(context, LockScreenService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LockScreenService.class));
    }
}
