// Stand-in for the ad SDK's interstitial (not served by the registries here): it never fills,
// so it is never loaded, showing does nothing and no listener is ever called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** The load state, asked through a.a(): always false, as nothing ever fills. */
    public final LoadState a = new LoadState();

    public InterstitialAd(Context context) {
    }

    public static final class LoadState {
        public boolean a() {
            return false;
        }
    }

    /** Shows the ad: nothing to show. */
    public void a() {
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** The ad unit is not used: no ad is ever asked for. */
    public void setAdUnitId(String adUnitId) {
    }

    public void a(AdRequest request) {
        loadAd(request);
    }

    /** Asks for an ad; none ever comes, and the listener is not told. */
    public void loadAd(AdRequest request) {
    }

    public void a(AdListener listener) {
        setAdListener(listener);
    }

    /** The listener is not kept: it is never called. */
    public void setAdListener(AdListener listener) {
    }
}
