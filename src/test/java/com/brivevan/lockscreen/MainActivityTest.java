/*
 * Robolectric tests of MainActivity with no active network, set before each test, so no ad or feed
 * response affects the results. launch resolves the package's launcher intent and checks that it
 * names MainActivity before building it. Results are read back through PreferenceWriter, toasts,
 * and the service intents the shadow application recorded.
 */
package com.brivevan.lockscreen;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.Commonclasses.AdState;
import com.brivevan.lockscreen.acti.MainActivity;
import com.brivevan.lockscreen.acti.setPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the lock toggle, the interstitials and the permission result, offline. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // Runs before every test: with a null active network the activity takes its offline paths.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void startShowsFourTilesStoresFirstRunDefaultsOnceAndAsksForDrawOnTop() {
        MainActivity activity = launch();
        for (int id : new int[] {R.id.imageView, R.id.imageView2, R.id.imageView11, R.id.imageView5}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // Overlay permission is not granted here, so the start shows the dialog asking for draw on
        // top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("draw on top"));
        // After the first start, all six first-run keys hold "1".
        String[] keys = {Constants.FIRST_RUN_DONE, Constants.FIRST_DEFAULT_SETTING, Constants.SECOND_DEFAULT_SETTING,
                Constants.THIRD_DEFAULT_SETTING, Constants.FOURTH_DEFAULT_SETTING, Constants.FIFTH_DEFAULT_SETTING};
        for (String key : keys) {
            assertEquals("1", PreferenceWriter.read(key, app));
        }
        // The second launch keeps the "0", so the defaults are written only once.
        PreferenceWriter.write(Constants.THIRD_DEFAULT_SETTING, "0", app);
        launch();
        assertEquals("0", PreferenceWriter.read(Constants.THIRD_DEFAULT_SETTING, app));
    }

    @Test
    public void lockToggleWithoutPatternAsksForOne() {
        // The overlay permission is granted so that the toggle gets past its permission check.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        activity.findViewById(R.id.imageView5).performClick();
        assertEquals("Please set password first", ShadowToast.getTextOfLatestToast());
        assertEquals(setPatternActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getValue gives 0 for a missing key or "0", so the lock was not enabled.
        assertEquals(0, PreferenceWriter.getValue(Constants.LOCK_ENABLED, app));
    }

    @Test
    public void lockToggleStartsAndStopsTheLockService() {
        ShadowSettings.setCanDrawOverlays(true);
        PasswordPrefs.savePassword(app, "1235");
        MainActivity activity = launch();
        ImageView toggle = activity.findViewById(R.id.imageView5);

        // The first click stores "1", shows the enabled icon and starts LockScreenService; the
        // second click reverses all three.
        toggle.performClick();
        assertEquals("1", PreferenceWriter.read(Constants.LOCK_ENABLED, app));
        assertEquals(R.drawable.enabled, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        toggle.performClick();
        assertEquals("0", PreferenceWriter.read(Constants.LOCK_ENABLED, app));
        assertEquals(R.drawable.disabled, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void interstitialAdsThatNeverFillShowNothing() {
        MainActivity activity = launch();
        // Offline, the interstitial never loads: only the loading toast appears and the activity
        // stays open.
        assertFalse(AdState.interstitialAd.isLoaded());
        assertEquals("Loading ads...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permanentlyDeniedPermissionsToastToOpenSettings() {
        MainActivity activity = launch();
        // Both permissions denied for request code 1 lead to the settings toast.
        activity.onRequestPermissionsResult(1,
                new String[] {Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }
}
