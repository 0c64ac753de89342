/*
 * Toggles Bluetooth when its view is clicked and mirrors the requested state in the lock screen
 * service's bluetoothImage.
 */
package com.brivevan.lockscreen;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;
import android.view.View;

import com.brivevan.Photoiphonelockscreen.R;

final class BluetoothToggleListener implements View.OnClickListener {

    BluetoothToggleListener(LockScreenService lockScreenService) {
        this.lockScreenService = lockScreenService;
    }

    @Override
    public final void onClick(View v) {
        LockScreenService lockScreenService = this.lockScreenService;
        BluetoothAdapter bleuToothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null on devices without Bluetooth, and then the click does
        // nothing.
        if (bleuToothAdapter != null) {
            // The image is set right after enable or disable is requested, based on the state read
            // before the call.
            if (bleuToothAdapter.isEnabled()) {
                bleuToothAdapter.disable();
                Log.e("BlueTouth", "turned off");
                lockScreenService.bluetoothImage.setImageResource(R.drawable.bleutooth_off);
            } else {
                bleuToothAdapter.enable();
                Log.e("BlueTouth", "turned on");
                lockScreenService.bluetoothImage.setImageResource(R.drawable.bleutooth_on);
            }
        }

    }

    final LockScreenService lockScreenService;
}
