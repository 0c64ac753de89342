// Stand-in for the ad SDK's listener (not served by the registries here): the stand-in ad never
// calls it. a() is "loaded", a(int) and onAdFailedToLoad(int) "failed", c() "closed".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
