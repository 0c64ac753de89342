/*
 * Lets the user set an unlock pattern by drawing it on a Lock9View and drawing it again to
 * confirm. It then saves the pattern through PasswordPrefs and sets PATTERN_KEY to "1" with
 * PreferenceWriter before finishing. firstPattern holds the first drawing between the two onFinish
 * calls and is cleared whenever a drawing is rejected. On start the activity also shows an
 * interstitial, either the shared one from AdState or a local one loaded on the spot.
 */
package com.brivevan.lockscreen.acti;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.Commonclasses.AdState;
import com.brivevan.lockscreen.Constants;
import com.brivevan.lockscreen.LockLogos;
import com.brivevan.lockscreen.PasswordPrefs;
import com.brivevan.lockscreen.PreferenceWriter;
import com.takwolf.android.lock9.Lock9View;
import com.theartofdev.edmodo.cropper.CropImage;

public class setPatternActivity extends AppCompatActivity {

    Lock9View patternView;
    /**
     * Empty means the next drawing is a first attempt; otherwise it holds the drawing to confirm.
     */
    String firstPattern = "";
    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);

        patternView = (Lock9View) findViewById(R.id.lock_9_view);
        // Shows the prompt for the current step and is emptied on success.
        statusText = (TextView) findViewById(R.id.textView);
        LockLogos.applyLogos(patternView, this);

        // The pattern is drawn twice; it is saved only when both drawings match.
        patternView.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String value) {
                // A drawing under three characters restarts the whole flow, even mid-confirmation.
                // The duration argument 1 equals Toast.LENGTH_LONG.
                if (value.length() < 3) {
                    firstPattern = "";
                    Toast.makeText(setPatternActivity.this,
                            "Pattern length must be greater than 3",1).show();
                    statusText.setText("Draw unlock pattern");
                    firstPattern = "";
                } else {
                    // Example: a first drawing A is stored and the user is asked to confirm.
                    // Drawing A again saves it, while a different drawing B clears firstPattern so
                    // the next drawing starts over.
                    if (firstPattern.length() == 0) {
                        firstPattern = value;
                        Toast.makeText(getApplicationContext(), "Confirm Pattern", Toast.LENGTH_SHORT)
                                .show();
                        statusText.setText("Confirm Pattern");
                    } else if (value.equals(firstPattern)) {
                        Toast.makeText(getApplicationContext(), "Pattern has been set successfully",1).show();
                        statusText.setText("");
                        // Both writes are made before finish() ends the activity.
                        PasswordPrefs.savePassword(setPatternActivity.this, value);
                        PreferenceWriter.setValue(Constants.PATTERN_KEY, "1", setPatternActivity.this);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "wrong Pattern !! try again", Toast.LENGTH_SHORT)
                                .show();
                        statusText.setText("Draw unlock pattern");
                        firstPattern = "";
                    }
                }
            }
        });

        // The shared ad is used when AdState.interstitialAd.isLoaded() holds. Otherwise a local ad
        // is built from inter_ad, and its listener shows it from onAdLoaded() if it is loaded.
        if(AdState.interstitialAd!=null){
            // A shared ad that exists but is still loading is not waited for; a separate local
            // request is made instead.
            if(AdState.interstitialAd.isLoaded()){
                AdState.interstitialAd.show();
            }
            else{
                // Built with this activity as context and the inter_ad unit id from resources; it
                // is never stored in AdState, so it is not reloaded after closing.
                final InterstitialAd interstitialAd = new InterstitialAd(this);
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
            // Without a shared ad, the local ad is shown from the listener's onAdLoaded() as well.
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            // Only onAdLoaded is overridden here; close and failure use AdListener's default
            // behaviour.
            interstitialAd.setAdListener(new AdListener(){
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Only the crop request code reaches CropImage.getActivityResult, and its return value
            // is not kept.
            CropImage.getActivityResult(data);
        }

    }
}
