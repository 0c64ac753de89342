/*
 * Maps battery broadcasts onto one of six battery images in the lock screen service. onReceive
 * turns the level and scale extras into a whole percentage and picks the image by 20-point bands,
 * writing straight to the service's batteryImage view.
 */
package com.brivevan.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivevan.Photoiphonelockscreen.R;

final class BatteryReceiver extends BroadcastReceiver {
    BatteryReceiver(LockScreenService lockScreenService) {
        super();
        this.lockScreenService = lockScreenService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // Stays -1 when either extra is missing or scale is zero, which then falls into the
        // under-20 band and shows the empty image.
        int battery = -1;
        if (level >= 0 && scale > 0) {
            // Integer division rounds down: level 199 of scale 200 gives 99, so only a full 100
            // shows btr_100, and 99 shows btr_80.
            battery = (level * 100) / scale;
        }
        if (battery == 100) {
            this.lockScreenService.batteryImage.setImageResource(R.drawable.btr_100);
        } else if (battery >= 80) {
            this.lockScreenService.batteryImage.setImageResource(R.drawable.btr_80);
        } else if (battery >= 60) {
            this.lockScreenService.batteryImage.setImageResource(R.drawable.btr_60);
        } else if (battery >= 40) {
            this.lockScreenService.batteryImage.setImageResource(R.drawable.btr_40);
        } else if (battery >= 20) {
            this.lockScreenService.batteryImage.setImageResource(R.drawable.btr_20);
        } else if (battery < 20) {
            this.lockScreenService.batteryImage.setImageResource(R.drawable.btr_empty);
        }
        // Reads the charging status from the sticky battery intent; the value is not used further.
        Intent ifilter;
        int status;
        if (battery >= 20) {
            ifilter = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            status = ifilter.getIntExtra("status", -1);
        } else {
            ifilter = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            status = ifilter.getIntExtra("status", -1);
        }

    }

    /**
     * The owning service, whose batteryImage view is updated on each broadcast.
     */
    final LockScreenService lockScreenService;
}
