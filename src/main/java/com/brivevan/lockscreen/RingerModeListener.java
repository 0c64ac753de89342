/*
 * Steps the phone's ringer mode on each click and shows a matching image in the lock screen
 * service.
 */
package com.brivevan.lockscreen;

import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.brivevan.Photoiphonelockscreen.R;

final class RingerModeListener implements View.OnClickListener {

    RingerModeListener(LockScreenService lockScreenService) {
        this.lockScreenService = lockScreenService;
    }

    // Cycles the ringer mode: normal -> silent -> vibrate -> normal.
    @Override
    public final void onClick(View v) {
        AudioManager audioManager;
        audioManager = (AudioManager) this.lockScreenService.getBaseContext().getSystemService("audio");
        // AudioManager uses 2 for normal, 0 for silent and 1 for vibrate, and the mode is read
        // again for each test.
        try {
            if (audioManager.getRingerMode() == 2) {
                audioManager.setRingerMode(0);
                this.lockScreenService.ringerImage.setImageResource(R.drawable.night_off);
            } else if (audioManager.getRingerMode() == 0) {
                audioManager.setRingerMode(1);
                this.lockScreenService.ringerImage.setImageResource(R.drawable.vibrate_mode);
            } else if (audioManager.getRingerMode() == 0) {
                audioManager.setRingerMode(2);
                this.lockScreenService.ringerImage.setImageResource(R.drawable.night_on);
            } else {
                audioManager.setRingerMode(2);
                this.lockScreenService.ringerImage.setImageResource(R.drawable.night_on);
            }
        } catch (Exception exp) {
            Log.e("Exception", String.valueOf(exp.getMessage()));
        }

    }

    final LockScreenService lockScreenService;
}
