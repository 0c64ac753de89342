// Stand-in for the image cropper library (not served by the registries here): the option values
// and the result type that the crop screen's callers use.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }

    /** b: the cropped image's Uri; c: the error, when cropping failed. */
    public static final class CropResult {
        public final Uri b;
        public final Exception c;

        CropResult(Uri b, Exception c) {
            this.b = b;
            this.c = c;
        }
    }
}
