/*
 * Main screen of the lock-screen app: four image tiles open the password setup, the wallpaper
 * chooser and the photo changer, or switch the lock on and off. Switching stores LOCK_ENABLED and
 * starts or stops LiveService, but only after the overlay permission check passes and a password
 * is set. When the device is online, onCreate also fetches a JSON product list with Volley.
 * parseProducts filters that list and sorts it by uid into static lists. populateGrid copies the
 * primary ads into three parallel lists, which AdGridAdapter and AdViewHolder read by position to
 * draw and open each grid cell. Interstitial ads are shown at startup, sometimes on toggling, and
 * on resume when AdState.adsEnabled is set; the static instance and handler let other code reach
 * this screen while it is alive.
 */
package com.brivevan.lockscreen.acti;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.Commonclasses.AdHelper;
import com.brivevan.lockscreen.Commonclasses.AdScreen;
import com.brivevan.lockscreen.Commonclasses.AdState;
import com.brivevan.lockscreen.Constants;
import com.brivevan.lockscreen.Dimens;
import com.brivevan.lockscreen.LiveService;
import com.brivevan.lockscreen.PasswordPrefs;
import com.brivevan.lockscreen.PreferenceWriter;
import com.brivevan.lockscreen.photoChanger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    ImageView wallpaperImage;
    ImageView patternImage;
    ImageView photoChangerImage;
    ImageView toggleImage;
    public boolean initialized = false;
    boolean overlayGranted = false;
    AdHelper adHelper = new AdHelper();

    /**
     * Ads whose icontype is 1, in ascending uid order; rebuilt by parseProducts and read by
     * populateGrid.
     */
    public static ArrayList<HashMap<String, String>> sortedPrimaryAds = new ArrayList<HashMap<String, String>>();

    /**
     * Primary ads in server order, used only while parseProducts builds sortedPrimaryAds.
     */
    public static ArrayList<HashMap<String, String>> primaryAds = new ArrayList<HashMap<String, String>>();
    /**
     * Ads with any icontype other than 1, in ascending uid order; the grid on this screen shows
     * only the primary list.
     */
    public static ArrayList<HashMap<String, String>> sortedSecondaryAds = new ArrayList<HashMap<String, String>>();

    public static ArrayList<HashMap<String, String>> secondaryAds = new ArrayList<HashMap<String, String>>();


    JSONArray products = null;
    ImageLoader imageLoader;

    /**
     * imageNames, appNames and urls are parallel lists: index i in each describes the same grid
     * cell, so they must always be cleared and filled together.
     */
    public static ArrayList<String> imageNames = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> urls = new ArrayList<String>();

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static MainActivity instance;
    /**
     * Created in onCreate; a message with what == 111 sent to it closes this activity.
     */
    public static Handler handler;
    public static int mode = 1;


    int offset = 0;

    public static String imageBaseUrl = "http://apps.example/toolsads/image/";
    public static String productsUrl = "http://apps.example/toolsads/get_all_products.php";

    ArrayList<Integer> primaryUids = new ArrayList<Integer>();
    ArrayList<Integer> secondaryUids = new ArrayList<Integer>();


    /**
     * Shared display settings for grid icons, built in onCreate before any cell can bind.
     */
    public static DisplayImageOptions imageOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {

            // On API 23+ without the overlay permission this opens a dialog and returns false;
            // otherwise it returns true.
            if (checkOverlayPermission()) {
                overlayGranted = true;
            }

        } catch (Exception e) {

            Log.e("Exception", "while checking permession overlay" + e.getMessage());
        }


        // The loader is a process-wide singleton and must be initialised before the adapter calls
        // displayImage.
        imageLoader = ImageLoader.getInstance();

        // image loader configuration with default executors, caches, downloader and decoder
        imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());

        // The app icon stands in while an icon loads, when its name is empty and when loading
        // fails; results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.appicon)
                .showImageForEmptyUri(R.drawable.appicon)
                .showImageOnFail(R.drawable.appicon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        // Stores the raw display size in Dimens; it is used below to size the tiles.
        Display vg = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        vg.getSize(point);
        Dimens.screenWidth = point.x;

        Dimens.screenHeight = point.y;

        // Preloads the shared interstitial so that later showInterstitialAd calls can show it at
        // once.
        AdState.loadInterstitialAd(getResources().getString(R.string.inter_ad), MainActivity.this);


        this.instance = this;

        wallpaperImage = (ImageView) findViewById(R.id.imageView);

        patternImage = (ImageView) findViewById(R.id.imageView2);
        photoChangerImage = (ImageView) findViewById(R.id.imageView11);

        toggleImage = (ImageView) findViewById(R.id.imageView5);


        // A stored LOCK_ENABLED of 1 means the lock is on: the service is started and the tile
        // shows the enabled image.
        if (PreferenceWriter.getValue(Constants.LOCK_ENABLED, MainActivity.this) == 1) {
            LiveService.start(this);
            toggleImage.setImageResource(R.drawable.enabled);

        } else {
            toggleImage.setImageResource(R.drawable.disabled);
        }


        if (PreferenceWriter.getValue(Constants.SERVICE_ENABLED, this) == 1) {

            LiveService.start(MainActivity.this);

        }


        // The toggle does nothing until the overlay permission is granted; the permission dialogs
        // open instead.
        toggleImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (checkOverlayPermission()) {

                    // A stored password shorter than three characters counts as no password, so
                    // the user is sent to set one first.
                    if (PasswordPrefs.getPassword(MainActivity.this).length() < 3) {

                        Toast.makeText(MainActivity.this, "Please set password first", Toast.LENGTH_LONG).show();

                        startActivity(new Intent(MainActivity.this, setPatternActivity.class));
                    } else {

                        // Turning the lock off stops the service, updates the icon and stores "0";
                        // the else branch does the reverse with "1".
                        if (PreferenceWriter.getValue(Constants.LOCK_ENABLED, MainActivity.this) == 1) {

                            LiveService.stop(MainActivity.this);
                            toggleImage.setImageResource(R.drawable.disabled);
                            PreferenceWriter.setValue(Constants.LOCK_ENABLED, "0", MainActivity.this);
                            showToast("Passcode is disabled");
                            Random r = new Random();
                            // nextInt(2) returns 0 or 1, so an interstitial follows about half of
                            // the toggles.
                            int val = r.nextInt(2);

                            if (val == 0) {
                                showInterstitialAd();
                            }

                        } else {

                            LiveService.start(MainActivity.this);
                            toggleImage.setImageResource(R.drawable.enabled);
                            PreferenceWriter.setValue(Constants.LOCK_ENABLED, "1", MainActivity.this);
                            showToast("Passcode is enabled");
                            Random r = new Random();
                            int val = r.nextInt(2);

                            if (val == 0) {
                                showInterstitialAd();
                            }
                        }

                    }


                }
            }
        });

        int wallpaperWidth;
        // Each tile is 30% of the screen width; for example, on a 1080-pixel-wide screen each is
        // 324 pixels wide.
        wallpaperWidth = (int) (Dimens.screenWidth * 0.3);

        wallpaperImage.getLayoutParams().width = wallpaperWidth;
        patternImage.getLayoutParams().width = wallpaperWidth;
        toggleImage.getLayoutParams().width = wallpaperWidth;
        photoChangerImage.getLayoutParams().width = wallpaperWidth;

        patternImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent setcc = new Intent(MainActivity.this, setPatternActivity.class);
                startActivity(setcc);

            }
        });


        wallpaperImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent setwallScreen = new Intent(MainActivity.this, wallpaper_chooser_activity.class);
                startActivity(setwallScreen);

            }
        });

        photoChangerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent pChanger = new Intent(MainActivity.this, photoChanger.class);
                startActivity(pChanger);
            }
        });

        initialized = true;
        if (PreferenceWriter.getValue(Constants.LOCK_ENABLED, this) == 1) {
            LiveService.start(MainActivity.this);
        }


        // FIRST_RUN_DONE reads as 0 until it is written, so the default settings below are stored
        // only once.
        boolean isRunningFirstTime = PreferenceWriter.getValue(Constants.FIRST_RUN_DONE, this) == 0;

        if (isRunningFirstTime) {
            // settings switched on by default at first launch
            PreferenceWriter.setValue(Constants.FIRST_RUN_DONE, "1", this);
            PreferenceWriter.setValue(Constants.FIRST_DEFAULT_SETTING, "1", this);
            PreferenceWriter.setValue(Constants.SECOND_DEFAULT_SETTING, "1", this);
            PreferenceWriter.setValue(Constants.THIRD_DEFAULT_SETTING, "1", this);
            PreferenceWriter.setValue(Constants.FOURTH_DEFAULT_SETTING, "1", this);
            PreferenceWriter.setValue(Constants.FIFTH_DEFAULT_SETTING, "1", this);

        }


        // Screen metrics are copied into AdState because AdViewHolder sizes grid cells from
        // AdState.screenWidth.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        AdState.screenWidth = displaymetrics.widthPixels;
        AdState.screenHeight = displaymetrics.heightPixels;


        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 111) {
                    finish();
                }
                return false;
            }
        });


        // The product list is fetched only when a connection is reported; its success callback
        // runs parseProducts, which rebuilds the ad grid.
        if (isNetworkAvailable()) {
            StringRequest stringRequest = new StringRequest(productsUrl,
                    response -> parseProducts(response),
                    error -> Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show());

            Volley.newRequestQueue(MainActivity.this).add(stringRequest);
        }


        // If the preloaded ad has not finished loading, this requests a separate ad and shows it
        // when it arrives.
        showInterstitialAd();
    }


    /**
     * Uses the application context, so the toast does not depend on this activity staying open.
     */
    private void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }



    @Override
    public void onBackPressed() {

        // When online, back opens AdScreen instead of leaving; when offline, it opens a
        // rate-or-exit dialog.
        if (isNetworkAvailable()) {
            Intent ad = new Intent(this, AdScreen.class);
            startActivity(ad);

        } else {
            AlertDialog.Builder alertadd = new AlertDialog.Builder(MainActivity.this);

            String str = getResources().getString(R.string.app_name);

            alertadd.setTitle("Exit?").setMessage("Do you want to Exit?");
            // This second setMessage replaces the "Do you want to Exit?" text set on the line
            // above.
            alertadd.setMessage("Rate " + str + " before Exit?");

            alertadd.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent marketIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));

                    startActivity(marketIntent);

                }
            });

            alertadd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertadd.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // finish alone would only close this screen; System.exit(0) then ends the
                    // whole process.
                    System.exit(0);

                }
            });
            AlertDialog alert = alertadd.create();
            // With cancelable off, back and outside taps are ignored, so only the three buttons
            // close the dialog.
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Reports whether a package is present: getPackageInfo throws NameNotFoundException for a
     * package that is not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();

        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }


    /**
     * Rebuilds the three parallel lists from sortedPrimaryAds and sets a new three-column adapter
     * on the grid; any exception is printed and leaves the grid as it was.
     */
    final void populateGrid() {


        appNames.clear();
        imageNames.clear();
        urls.clear();

        try {

            for (int j = 0; j < sortedPrimaryAds.size(); j++) {

                    appNames.add(sortedPrimaryAds.get(j).get("appname"));
                    imageNames.add(sortedPrimaryAds.get(j).get("name"));
                    urls.add(sortedPrimaryAds.get(j).get("url"));

            }

            int numberOfColumns = 3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, numberOfColumns);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Nested scrolling is off so that the grid scrolls together with its enclosing layout.
            recyclerView.setNestedScrollingEnabled(false);

            AdGridAdapter adapter;

            adapter = new AdGridAdapter(this, imageNames);
            recyclerView.setAdapter(adapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fades the view between 60% and full opacity every 300 ms, reversing each time, until the
     * animation is cleared.
     */
    public void setAlphaAnimation(View v) {
        AlphaAnimation alpha = new AlphaAnimation(0.6F, 1.0F);
        alpha.setDuration(300);
        alpha.setRepeatCount(AlphaAnimation.INFINITE); // Repeat animation infinitely
        alpha.setRepeatMode(AlphaAnimation.REVERSE);
        v.startAnimation(alpha);
    }


    /**
     * Shows the shared AdState ad if it is loaded; otherwise a new InterstitialAd is requested and
     * shown from its onAdLoaded callback.
     */
    private void showInterstitialAd() {

        if (AdState.interstitialAd != null) {

            if (AdState.interstitialAd.isLoaded()) {


                AdState.interstitialAd.show();


            } else {

                // The two fallback branches are the same: each builds its own ad, and a failed
                // load only calls super, so nothing is shown.
                showToast("Loading ads...");

                final InterstitialAd ad = new InterstitialAd(MainActivity.this);
                ad.setAdUnitId(getResources().getString(R.string.inter_ad));
                AdRequest adRequest = new AdRequest.Builder().build();
                ad.loadAd(adRequest);
                ad.setAdListener(new AdListener() {

                    @Override

                    public void onAdFailedToLoad(int error) {

                        super.onAdFailedToLoad(error);

                    }

                    @Override

                    public void onAdLoaded() {
                        super.onAdLoaded();
                        ad.show();


                    }

                    @Override

                    public void onAdClosed() {

                        super.onAdClosed();


                    }
                });
            }

        } else {

            showToast("Loading ads...");

            final InterstitialAd ad = new InterstitialAd(MainActivity.this);

            ad.setAdUnitId(getResources().getString(R.string.inter_ad));

            AdRequest adRequest = new AdRequest.Builder().build();

            ad.loadAd(adRequest);

            ad.setAdListener(new AdListener() {

                @Override

                public void onAdFailedToLoad(int error) {

                    super.onAdFailedToLoad(error);

                }

                @Override

                public void onAdLoaded() {
                    super.onAdLoaded();
                    ad.show();


                }

                @Override

                public void onAdClosed() {

                    super.onAdClosed();

                }
            });
        }
    }

    /**
     * Counts as online only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only request code 1 is handled; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Both permissions are first marked as granted, so a permission missing from the
                // result arrays is treated as granted.
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    } else {

                        // When the system would not show a rationale for either permission, the
                        // user is told to enable them in settings instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.SEND_SMS) || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        } else {
                            Toast.makeText(MainActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the enabled state is reapplied here, restarting the service whenever the lock is
        // stored as on.
        if (PreferenceWriter.getValue(Constants.LOCK_ENABLED, MainActivity.this) == 1) {
            toggleImage.setImageResource(R.drawable.enabled);

            LiveService.start(this);
        }

        // AdState.adsEnabled is a one-shot flag: it is cleared before the ad is shown, so each set
        // yields one interstitial on resume.
        if (AdState.adsEnabled) {
            AdState.adsEnabled = false;
            showInterstitialAd();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static reference keeps it from pointing at a destroyed activity.
        instance = null;

    }

    /**
     * Returns false only when, on API 23+, overlay drawing is not allowed; in every other case,
     * including an exception, it runs the write-settings check and returns true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean checkOverlayPermission() {
        boolean flag = true;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setTitle("Permission required").setMessage("The app need draw on top Permission, Please check it first !").setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity.this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + MainActivity.this.getPackageName())), 0);
                        }
                    });
                    // dismiss listener of the dialog parameters: each button dismisses the dialog, so
                    // this alone asks for the write-settings permission next
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public final void onDismiss(DialogInterface dialogInterface) {
                            MainActivity.this.checkWriteSettingsPermission();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).create().show();
                    // The result is returned while the dialog is still open, so the caller sees
                    // false even if the user then grants the permission.
                    flag = false;
                    return flag;
                }
            }
            checkWriteSettingsPermission();
        } catch (Exception e) {
            checkWriteSettingsPermission();
        }
        return flag;
    }

    /**
     * On API 23+ without permission to modify system settings, this opens a dialog whose positive
     * button opens the system screen for this package; Cancel only closes the dialog.
     */
    private void checkWriteSettingsPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                new android.support.v7.app.AlertDialog.Builder(this).setTitle("Permission required").setMessage("The app need write setting permission, Please check it first !").setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialogInterface, final int i) {
                        Toast.makeText(MainActivity.this, "Enable Permission.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                        MainActivity.this.startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialogInterface, final int i) {
                    }
                }).create().show();
            }
        }
    }


    /**
     * Grid adapter whose item count comes from imageNames (passed as items), while binding reads
     * appNames and imageNames by the same index.
     */
    public final class AdGridAdapter extends RecyclerView.Adapter {

        private Context context;
        ArrayList<String> items = new ArrayList<String>();

        public AdGridAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with no parent, so the layout params the holder adjusts are the ones
            // created from the item layout itself.
            View itemView = inflater.inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            AdViewHolder holder = (AdViewHolder) viewHolder;
            holder.appNameView.setText(appNames.get(position));
            try {

                ImageLoader loader = ImageLoader.getInstance();
                // The icon URL is imageBaseUrl followed by the ad's image name; the loader fills
                // the view asynchronously using the shared options.
                loader.displayImage(imageBaseUrl + imageNames.get(position), holder.iconView, imageOptions, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    /**
     * Holds one grid cell and opens that ad's url when the cell is tapped.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView appNameView;
        CardView cardView;

        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iconView = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appNameView = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams)
                    cardView.getLayoutParams();
            // Sizes come from AdState.screenWidth; for a width of 1080 the card is 308 by 270
            // pixels and the icon is 180 pixels square.
            cardParams.width = (int) (AdState.screenWidth / 3.5);
            cardParams.height = (int) (AdState.screenWidth / 4);

            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)
                    iconView.getLayoutParams();

            iconParams.width = (int) (AdState.screenWidth / 6);
            iconParams.height = (int) (AdState.screenWidth / 6);
        }

        @Override
        public void onClick(View view) {

            // The position indexes urls, the same parallel list that placed this cell.
            int position = getAdapterPosition();

            String location = urls.get(position);
            Uri uri = Uri.parse(location);

            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);

            // The link opens as a separate document in its own task and is not kept in the back
            // stack.
            mIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            );
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                // If nothing handles the flagged intent, the same uri is tried again without
                // flags; a second failure is only printed.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException notFound) {
                    notFound.printStackTrace();
                }
            }
        }
    }


    /**
     * Set to true while parsing when a non-primary ad has uid 100; parseProducts never resets it
     * to false.
     */
    public static boolean hasSpecialAd = false;

    /**
     * Parses the "products" array, drops ads that point to this app or to an installed package,
     * splits the rest by icontype, sorts each group by uid, and then rebuilds the grid.
     */
    private void parseProducts(String response) {

        try {
            // A JSONException here, before the clears, leaves the previous lists in place, and
            // populateGrid redraws them.
            products = new JSONObject(response).getJSONArray("products");
            primaryAds.clear();
            primaryUids.clear();
            secondaryAds.clear();
            secondaryUids.clear();
            sortedSecondaryAds.clear();
            sortedPrimaryAds.clear();

            for (int i = 0; i < products.length(); i++) {
                JSONObject jsonObject = products.getJSONObject(i);

                // skip this app and apps already installed (package taken from the store link)
                if (!jsonObject.getString("url").contains(getPackageName())
                        && !isPackageInstalled(jsonObject.getString("url").split("=")[1].split("&")[0])) {
                    String uid = jsonObject.getString("uid");
                    String name = jsonObject.getString("name");
                    String url = jsonObject.getString("url");
                    String appname = jsonObject.getString("appname");
                    String iconType = jsonObject.getString("icontype");

                    HashMap<String, String> ad = new HashMap<String, String>();

                    ad.put("uid", uid);
                    ad.put("name", name);
                    ad.put("url", url);
                    ad.put("appname", appname);
                    ad.put("icon", iconType);

                    // Both icontype and uid are parsed as integers; an icontype of 1 makes a
                    // primary ad, and any other value a secondary one.
                    if (Integer.parseInt(iconType) == 1) {
                        primaryAds.add(ad);
                        primaryUids.add(Integer.valueOf(Integer.parseInt(uid)));
                    } else {
                        if (Integer.parseInt(uid) == 100) {
                            hasSpecialAd = true;
                        }
                        secondaryAds.add(ad);
                        secondaryUids.add(Integer.valueOf(Integer.parseInt(uid)));
                    }
                }
            }

            // order the ads by uid
            Collections.sort(primaryUids);
            // For example, uids [5, 2, 5] sort to [2, 5, 5]: the first index adds the uid-2 ad,
            // the second adds both uid-5 ads in server order, and the third is skipped.
            for (int i = 0; i < primaryUids.size(); i++) {
                // a uid shared by several ads adds all of them at its first entry
                if (i > 0 && primaryUids.get(i).equals(primaryUids.get(i - 1))) continue;
                for (int k = 0; k < primaryAds.size(); k++) {
                    if (primaryUids.get(i).intValue() == Integer.parseInt(primaryAds.get(k).get("uid"))) {
                        sortedPrimaryAds.add(primaryAds.get(k));
                    }
                }
            }

            // Secondary ads are ordered the same way as primary ones.
            Collections.sort(secondaryUids);
            for (int i = 0; i < secondaryUids.size(); i++) {
                if (i > 0 && secondaryUids.get(i).equals(secondaryUids.get(i - 1))) continue;
                for (int k = 0; k < secondaryAds.size(); k++) {
                    if (secondaryUids.get(i).intValue() == Integer.parseInt(secondaryAds.get(k).get("uid"))) {
                        sortedSecondaryAds.add(secondaryAds.get(k));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after parsing or after a JSONException, so the grid always reflects whatever the
        // lists hold.
        populateGrid();
    }


}
