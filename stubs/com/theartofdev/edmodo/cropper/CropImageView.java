// Stand-in for the image cropper library (not served by the registries here): the option values
// and the result type that the crop screen's callers use.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * A plain holder here, not the library's FrameLayout crop widget.
 */
public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }

    /** The crop screen's result: the cropped image's Uri, or the error when cropping failed. */
    public static final class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
