/*
 * Fills a grid with 25 bundled wallpaper drawables through WallpaperGridAdapter. It publishes the
 * running instance in the static current so other code can reach it, and clears it in onDestroy.
 * On start it shows an interstitial: the shared AdState ad if it has loaded, otherwise a local ad
 * that shows itself once its own load completes.
 */
package com.brivevan.lockscreen.acti;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.Commonclasses.AdState;
import com.brivevan.lockscreen.WallpaperGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class wallpaper_chooser_activity extends AppCompatActivity {
    GridView gridView;
    /**
     * Set in onCreate after the grid's adapter and reset to null in onDestroy; a second instance
     * overwrites it, and destroying either instance clears it.
     */
    public static wallpaper_chooser_activity current = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_chooser_activity);

        gridView = (GridView) findViewById(R.id.gd);
        // Ids are added in order img1 through img25, 25 entries in all, and handed to the adapter
        // in that order.
        List<Integer> imgs = new ArrayList<>();
        // One variable is reused, each time holding a new boxed resource id.
        Integer one = new Integer(R.drawable.img1);
        imgs.add(one);
        one = new Integer(R.drawable.img2);
        imgs.add(one);
        one = new Integer(R.drawable.img3);
        imgs.add(one);
        one = new Integer(R.drawable.img4);
        imgs.add(one);
        one = new Integer(R.drawable.img5);
        imgs.add(one);
        one = new Integer(R.drawable.img6);
        imgs.add(one);
        one = new Integer(R.drawable.img7);
        imgs.add(one);
        one = new Integer(R.drawable.img8);
        imgs.add(one);
        one = new Integer(R.drawable.img9);
        imgs.add(one);
        one = new Integer(R.drawable.img10);
        imgs.add(one);
        one = new Integer(R.drawable.img11);
        imgs.add(one);
        one = new Integer(R.drawable.img12);
        imgs.add(one);
        one = new Integer(R.drawable.img13);
        imgs.add(one);
        one = new Integer(R.drawable.img14);
        imgs.add(one);
        one = new Integer(R.drawable.img15);
        imgs.add(one);
        one = new Integer(R.drawable.img16);
        imgs.add(one);
        one = new Integer(R.drawable.img17);
        imgs.add(one);
        one = new Integer(R.drawable.img18);
        imgs.add(one);
        one = new Integer(R.drawable.img19);
        imgs.add(one);
        one = new Integer(R.drawable.img20);
        imgs.add(one);
        one = new Integer(R.drawable.img21);
        imgs.add(one);
        one = new Integer(R.drawable.img22);
        imgs.add(one);
        one = new Integer(R.drawable.img23);
        imgs.add(one);
        one = new Integer(R.drawable.img24);
        imgs.add(one);
        one = new Integer(R.drawable.img25);
        imgs.add(one);
        gridView.setAdapter(new WallpaperGridAdapter(wallpaper_chooser_activity.this,imgs));
        // Published only after the adapter is set, so code reading current finds the adapter
        // already attached.
        current = wallpaper_chooser_activity.this;

        // If AdState.interstitialAd.isLoaded(), the shared ad is used. Otherwise a local ad is
        // loaded and shown from its listener.
        if(AdState.interstitialAd!=null){
            if(AdState.interstitialAd.isLoaded()){
                // Shown at most once here; AdState's own listener starts a new load after it
                // closes.
                AdState.interstitialAd.show();
            }
            else{
                // This local ad is not stored in AdState. Its listener shows it once isLoaded()
                // holds.
                final InterstitialAd interstitialAd = new InterstitialAd(wallpaper_chooser_activity.this);
                // The unit id comes from the inter_ad resource, the same one AdState reloads with.
                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if(interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        }
        else{
            // Without a shared ad, the local ad is shown from its listener's onAdLoaded() as well.
            final InterstitialAd interstitialAd = new InterstitialAd(wallpaper_chooser_activity.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            // Only onAdLoaded is overridden; failures and closes fall to AdListener's defaults.
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // isLoaded() is checked again before show(), as in the other branch.
                    if(interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy(), so code reading current sees null rather than an
        // activity being torn down.
        current = null;
        super.onDestroy();
    }
}
