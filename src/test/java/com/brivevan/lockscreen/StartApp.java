/*
 * Overrides the house-ad URLs from system properties before the activity is built, finds the
 * launcher activity through the package manager and runs its whole setup lifecycle, then
 * alternates main-looper time with real sleeps so that posted tasks and background threads both
 * get to run before MainActivity.appNames is printed.
 */
package com.brivevan.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivevan.lockscreen.acti.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here: Robolectric launches the manifest's MAIN/LAUNCHER activity
 * and runs it for a few seconds. -DproductsUrl and -DimageBaseUrl point the house ads at a server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // When no -D property is given, the current static value is kept.
        MainActivity.productsUrl = System.getProperty("productsUrl", MainActivity.productsUrl);
        MainActivity.imageBaseUrl = System.getProperty("imageBaseUrl", MainActivity.imageBaseUrl);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // There are 30 rounds of 100 ms. idleFor advances the paused main looper's clock and runs
        // the tasks that fall due, while sleep gives real worker threads wall time, about 3 s in
        // all.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("Started " + activity.getLocalClassName() + ", house ads shown: " + MainActivity.appNames);
    }
}
