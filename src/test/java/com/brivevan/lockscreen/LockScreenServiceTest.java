/*
 * Robolectric tests that drive LockScreenService through LiveService and system broadcasts.
 * startLockService takes the intent LiveService.start sent and builds the service from it. windows
 * lists the views the shadow window manager holds, so the lock window can be counted. Preferences
 * are written before the service starts, and showLockScreen reads them on each screen-off.
 */
package com.brivevan.lockscreen;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevan.Photoiphonelockscreen.R;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static com.brivevan.lockscreen.TestSupport.drawPattern;
import static com.brivevan.lockscreen.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen window, its unlock by pattern and its quick toggles. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LockScreenService startLockService() {
        LiveService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        // create runs onCreate, which inflates the view and registers the receivers;
        // startCommand(0, 1) runs onStartCommand.
        return Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1).get();
    }

    private static List<View> windows(LockScreenService service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
    }

    private static int resId(ImageView view) {
        // Gives the resource id a view's drawable was created from, so icons can be compared with
        // R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenOffShowsTheStyledLockScreenThatOnlyTheSavedPatternRemoves() {
        PasswordPrefs.savePassword(app, "1235");
        // Wallpaper position "4" should show img5, time size "40" should give 40 sp, and colour
        // "4" should give cl4.
        PreferenceWriter.write(Constants.WALLPAPER_KEY, "4", app);
        PreferenceWriter.write("timeSize", "40", app);
        PreferenceWriter.write("timeColor", "4", app);
        PreferenceWriter.write("msg", "Hello there", app);
        LockScreenService service = startLockService();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A second screen-off while locked must still leave exactly one window.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(1, windows(service).size());
        View lock = windows(service).get(0);
        assertEquals(R.drawable.img5, resId(lock.findViewById(R.id.wallpaper)));
        TextView time = lock.findViewById(R.id.time);
        // The expected pixel size comes from 40 sp and the display metrics, with a tolerance of
        // 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, app.getResources().getDisplayMetrics()),
                time.getTextSize(), 0.01f);
        assertEquals(app.getColor(R.color.cl4), time.getCurrentTextColor());
        assertEquals("Hello there", ((TextView) lock.findViewById(R.id.message)).getText().toString());
        Lock9View pattern = lock.findViewById(R.id.lock_9_view);
        // With no custom logo saved, the first node shows logo_1.
        assertEquals(R.drawable.logo_1, shadowOf(((Lock9View.NodeView) pattern.getChildAt(0)).bitmap).getCreatedFromResId());

        // "1236" differs only in its last node, so the window stays and the wrong-pattern toast
        // appears.
        drawPattern(pattern, "1236");
        assertEquals(1, windows(service).size());
        assertEquals("Wrong pattern", ShadowToast.getTextOfLatestToast());
        drawPattern(pattern, "1235");
        assertTrue(windows(service).isEmpty());
    }

    @Test
    public void quickTogglesChangeTheDeviceAndTheirIcons() throws Exception {
        LockScreenService service = startLockService();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Wi-Fi starts disabled, so the first click must turn it on and the second turn it off.
        wifi.setWifiEnabled(false);
        service.wifiImage.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_on, resId(service.wifiImage));
        service.wifiImage.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_off, resId(service.wifiImage));

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        service.bluetoothImage.performClick();
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.bleutooth_on, resId(service.bluetoothImage));
        service.bluetoothImage.performClick();
        assertFalse(bluetooth.isEnabled());
        assertEquals(R.drawable.bleutooth_off, resId(service.bluetoothImage));

        // The torch needs the flash feature and a registered camera "0", because the code uses the
        // first camera id.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        service.torchImage.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.torch_on, resId(service.torchImage));
        service.torchImage.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.torch_off, resId(service.torchImage));

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Each click moves the ringer from normal to silent to vibrate and back to normal, with
        // icons night_off, vibrate_mode and night_on.
        int[][] cycle = {{AudioManager.RINGER_MODE_SILENT, R.drawable.night_off},
                {AudioManager.RINGER_MODE_VIBRATE, R.drawable.vibrate_mode}, {AudioManager.RINGER_MODE_NORMAL, R.drawable.night_on}};
        for (int[] step : cycle) {
            service.ringerImage.performClick();
            assertEquals(step[0], audio.getRingerMode());
            assertEquals(step[1], resId(service.ringerImage));
        }

        // Levels over a scale of 100: 100 gives btr_100, 85 gives btr_80, 50 gives btr_40 and 10
        // gives btr_empty.
        int[][] bands = {{100, R.drawable.btr_100}, {85, R.drawable.btr_80}, {50, R.drawable.btr_40}, {10, R.drawable.btr_empty}};
        for (int[] band : bands) {
            // Sent sticky, as the system sends it, so the registered BatteryReceiver gets it at
            // once.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", band[0]).putExtra("scale", 100));
            idle();
            assertEquals(band[1], resId(service.batteryImage));
        }
    }

    @Test
    public void batteryBroadcastWithoutLevelShowsTheEmptyIcon() {
        LockScreenService service = startLockService();
        // A level of 90 first moves the icon off empty, so the broadcast without extras must set
        // btr_empty itself.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 90).putExtra("scale", 100));
        idle();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        idle();
        assertEquals(R.drawable.btr_empty, resId(service.batteryImage));
    }
}
