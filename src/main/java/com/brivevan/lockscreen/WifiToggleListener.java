/*
 * Turns Wi-Fi on or off on click, flipping the state that WifiManager reports.
 */
package com.brivevan.lockscreen;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import com.brivevan.Photoiphonelockscreen.R;

final class WifiToggleListener implements View.OnClickListener {


    WifiToggleListener(LockScreenService lockScreenService) {
        this.lockScreenService = lockScreenService;
    }

    @Override
    public final void onClick(View view) {
        WifiManager wManager = (WifiManager)lockScreenService.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wManager.isWifiEnabled()) {
            // The image is set to the requested state before setWifiEnabled is called, so it shows
            // that request whatever the call returns.
            lockScreenService.wifiImage.setImageResource(R.drawable.wifi_off);
            wManager.setWifiEnabled(false);
        } else {
            lockScreenService.wifiImage.setImageResource(R.drawable.wifi_on);
            wManager.setWifiEnabled(true);
        }
    }

    /**
     * Supplies the application context and the wifiImage view.
     */
    final LockScreenService lockScreenService;

}
