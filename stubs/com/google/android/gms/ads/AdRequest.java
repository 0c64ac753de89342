// Stand-in for the ad SDK's ad request (not served by the registries here): carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Builds an empty request, whereas the SDK's Builder also sets keywords and other
         * targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
