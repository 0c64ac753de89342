/*
 * Static state shared across screens: the current interstitial ad, the display size recorded by
 * AdScreen, name lists, storage paths, counters and an ads flag. loadInterstitialAd keeps one
 * interstitial in interstitialAd and starts a new one after each close. That keeps an ad ready for
 * AdScreen and the other activities that check isLoaded() before showing.
 */
package com.brivevan.lockscreen.Commonclasses;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivevan.Photoiphonelockscreen.R;

import java.util.ArrayList;

public final class AdState {
    public static InterstitialAd interstitialAd;
    /**
     * Zero until AdScreen.onCreate stores the display metrics.
     */
    public static int screenWidth=0;
    public static int screenHeight=0;
    public static ArrayList<String> recentNames = new ArrayList<String>();
    public static ArrayList<String> favoriteNames = new ArrayList<String>();
    public static ArrayList<String> selectedNames = new ArrayList<String>();
    public static String storageRoot = "/storage/emulated/0/";
    public static String audioPath = "/sdcard/media/audio";
    public static int clickCount = 0;
    public static int loadCount = 0;
    public static boolean adsEnabled = false;
    /**
     * Each call replaces interstitialAd with a new instance and starts loading it. When the
     * listener's onAdClosed() fires, this method runs again with inter_ad, so the given context
     * is held by the listener until then.
     */
    public static void loadInterstitialAd(String interstitialid, final Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialid);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd. onAdFailedToLoad only calls super, so a failed
        // load leaves interstitialAd set but not loaded until another call.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd(context.getResources().getString(R.string.inter_ad),
                        context);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }
}
