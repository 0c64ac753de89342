/*
 * Switches the flashlight on from a lock screen click and hands switching it off back to the
 * service. The on or off state lives in the service's torchOn flag, shared with turnOffTorch, and
 * this listener reads it to choose the direction.
 */
package com.brivevan.lockscreen;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.brivevan.Photoiphonelockscreen.R;

final class FlashToggleListener implements View.OnClickListener {


    FlashToggleListener(LockScreenService lockScreenService) {
        this.lockScreenService = lockScreenService;
    }

    @Override
    public final void onClick(View v) {
        PackageManager packageManager = this.lockScreenService.getPackageManager();
        // Devices without a camera flash ignore the click.
        if (packageManager.hasSystemFeature("android.hardware.camera.flash")) {
            if (lockScreenService.torchOn) {
                lockScreenService.turnOffTorch();
            } else {
                try {
                    // API 23 and up use torch mode on the first listed camera id, while older
                    // releases open the legacy camera, set torch flash mode and start a preview to
                    // light it.
                    if (Build.VERSION.SDK_INT >= 23) {
                        CameraManager cameraManager = (CameraManager) lockScreenService.getSystemService("camera");
                        cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
                    } else {
                        // Kept by the service, so that turnOffTorch can release it.
                        Camera camera = lockScreenService.camera = Camera.open();
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode("torch");
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                    lockScreenService.torchOn = true;
                    lockScreenService.torchImage.setImageResource(R.drawable.torch_on);
                } catch (Exception e) {
                    Log.e("camera on excpt", String.valueOf(e.getMessage()));
                    lockScreenService.torchOn = false;
                }
            }
        }

    }

    final LockScreenService lockScreenService;
}
