/*
 * Keeps one full-screen lock view ready from onCreate and adds it as an overlay window on each
 * screen-off broadcast. A Lock9View callback compares the drawn node string with PasswordPrefs and
 * removes the window on a match. Before each showing, the view is restyled from PreferenceWriter
 * and SettingsStore and gets its node logos through LockLogos. The receivers, the toggle listeners
 * and onDestroy all share the single lockView, and getParent checks stop it from being added or
 * removed twice. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.brivevan.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevan.Photoiphonelockscreen.R;
import com.takwolf.android.lock9.Lock9View;

import java.util.Date;

/**
 * Shows the lock screen in a window over other apps each time the screen goes off, until the saved
 * pattern is drawn on it. Its quick toggles and battery icon are updated by the listeners and the
 * receiver that it creates.
 */
public class LockScreenService extends Service {
    /**
     * These fields are package-private so the listeners given this service, and the tests, can
     * reach the icons.
     */
    ImageView batteryImage, bluetoothImage, torchImage, ringerImage, wifiImage;
    /**
     * turnOffTorch resets this to false whether or not the camera call succeeded.
     */
    boolean torchOn = false;
    /** The camera that holds the torch on below API 23; null otherwise. */
    Camera camera;
    private View lockView;
    private WindowManager windowManager;
    /**
     * The receiver gets this service so it can reach batteryImage. It is registered in onCreate.
     */
    private final BatteryReceiver batteryReceiver = new BatteryReceiver(this);
    /**
     * ACTION_SCREEN_OFF reaches only receivers registered in code, so this one is registered in
     * onCreate and not declared in the manifest.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLockScreen();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started and stopped through LiveService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view is inflated once with no parent and reused for every showing, so the listeners
        // and the callback set below stay attached across lock and unlock.
        lockView = LayoutInflater.from(this).inflate(R.layout.lock_screen, null);
        batteryImage = lockView.findViewById(R.id.battery);
        wifiImage = lockView.findViewById(R.id.wifi);
        bluetoothImage = lockView.findViewById(R.id.bluetooth);
        torchImage = lockView.findViewById(R.id.torch);
        ringerImage = lockView.findViewById(R.id.ringer);
        wifiImage.setOnClickListener(new WifiToggleListener(this));
        bluetoothImage.setOnClickListener(new BluetoothToggleListener(this));
        torchImage.setOnClickListener(new FlashToggleListener(this));
        ringerImage.setOnClickListener(new RingerModeListener(this));
        ((Lock9View) lockView.findViewById(R.id.lock_9_view)).setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String pattern) {
                // The saved pattern is read again on every attempt, so a pattern changed in
                // settings applies at the next unlock. "1235" matches only those nodes in that
                // order.
                if (pattern.equals(PasswordPrefs.getPassword(LockScreenService.this))) {
                    windowManager.removeView(lockView);
                } else {
                    // A wrong pattern leaves the window in place, and the number of attempts has
                    // no limit.
                    Toast.makeText(LockScreenService.this, "Wrong pattern", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both registrations are paired with unregisterReceiver in onDestroy.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at once
        // and the icon is set before any new broadcast.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed, so the lock
        // keeps working without reopening the app.
        return START_STICKY;
    }

    /** Fills the lock screen with the saved wallpaper, labels and logos and shows it, if not shown. */
    void showLockScreen() {
        // A second screen-off while locked returns here. Adding a view that already has a parent
        // would throw.
        if (lockView.getParent() != null) {
            return;
        }
        // The chooser saves grid positions: position p is drawable img(p+1).
        int wallpaper = PreferenceWriter.getValue(Constants.WALLPAPER_KEY, this) + 1;
        ((ImageView) lockView.findViewById(R.id.wallpaper)).setImageResource(
                getResources().getIdentifier("img" + wallpaper, "drawable", getPackageName()));
        // Both labels use one Date so the time and the date come from the same instant.
        Date now = new Date();
        // styleLabel returns the label so its text can be set in the same chain.
        styleLabel(R.id.time, SettingsStore.getTimeSize(this), SettingsStore.getTimeColor(this))
                .setText(DateFormat.getTimeFormat(this).format(now));
        styleLabel(R.id.date, SettingsStore.getDateSize(this), SettingsStore.getDateColor(this))
                .setText(DateFormat.format("EEEE, MMMM d", now));
        styleLabel(R.id.message, SettingsStore.getMessageSize(this), SettingsStore.getMessageColor(this))
                .setText(SettingsStore.getMessageText(this));
        // Logos are applied again on each showing, so a logo changed in settings appears at the
        // next lock.
        LockLogos.applyLogos(lockView.findViewById(R.id.lock_9_view), this);

        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is kept for
        // older releases.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // MATCH_PARENT in both directions with OPAQUE covers the whole screen. FLAG_NOT_FOCUSABLE
        // is not set, so the window takes input instead of passing it to the app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.OPAQUE);
        windowManager.addView(lockView, params);
    }

    /**
     * setTextSize(float) takes sp, so a stored 40 gives 40 sp. colorIndex goes through
     * photoChanger.colorForIndex; for example, index 4 gives the colour cl4.
     */
    private TextView styleLabel(int id, int size, int colorIndex) {
        TextView label = lockView.findViewById(id);
        label.setTextSize(size);
        label.setTextColor(photoChanger.colorForIndex(this, colorIndex));
        return label;
    }

    /**
     * On API 23 and later this switches off the torch of the first camera id; below that it
     * releases the held Camera. Any exception, including an empty camera id list, is logged, and
     * the state and the icon are reset anyway.
     */
    void turnOffTorch() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
            } else if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            Log.e("camera off excpt", String.valueOf(e.getMessage()));
        }
        torchOn = false;
        torchImage.setImageResource(R.drawable.torch_off);
    }

    @Override
    public void onDestroy() {
        // A correct pattern may already have removed the view, so only a view that is showing is
        // removed.
        if (lockView.getParent() != null) {
            windowManager.removeView(lockView);
        }
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
