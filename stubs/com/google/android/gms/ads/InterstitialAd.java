// Stand-in for the ad SDK's interstitial (not served by the registries here): it never fills,
// so it is never loaded, showing does nothing and no listener is ever called.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The SDK's loadAd throws when no ad unit id has been set, but this stub never checks.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Always false, as nothing ever fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad: nothing to show. */
    public void show() {
    }

    /** The ad unit is not used: no ad is ever asked for. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Asks for an ad; none ever comes, and the listener is not told. */
    public void loadAd(AdRequest request) {
    }

    /** The listener is not kept: it is never called. */
    public void setAdListener(AdListener listener) {
    }
}
