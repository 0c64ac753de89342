/*
 * Robolectric tests for MainActivity's house ad grid, AdScreen and the offline exit dialog. Each
 * online test points MainActivity's static productsUrl and imageBaseUrl at the base URL that
 * TestSupport.serveAds returns, builds the activity, then uses waitFor until the grid has laid out
 * and its icons have loaded. Those URLs and sortedPrimaryAds are static, so one launch's state
 * carries into the next; the unparseable-feed test clears the list first.
 */
package com.brivevan.lockscreen;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.Commonclasses.AdScreen;
import com.brivevan.lockscreen.acti.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brivevan.lockscreen.TestSupport.idle;
import static com.brivevan.lockscreen.TestSupport.serveAds;
import static com.brivevan.lockscreen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house ads from the feed stand-in, the ad screen and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * feed goes to serveAds, and path picks the file under the returned base. The statics are set
     * before the activity is built so its setup uses them.
     */
    private MainActivity launchWithFeed(String feed, String path) throws Exception {
        String base = serveAds(feed);
        MainActivity.productsUrl = base + path;
        MainActivity.imageBaseUrl = base + "image/";
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Counts only the children laid out now, in screen order, reading each one's app-name text.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
        }
        return names;
    }

    /**
     * An icon counts as loaded once it has a drawable not created from R.drawable.appicon.
     */
    private static boolean iconLoaded(RecyclerView grid, int position) {
        ImageView icon = grid.getChildAt(position).findViewById(R.id.android_gridview_image_ads);
        return icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.appicon;
    }

    private MainActivity launchWithGrid() throws Exception {
        // With "" and products.json, the grid ends with the two items Weather and Notes, as the
        // tests below assert.
        MainActivity activity = launchWithFeed("", "products.json");
        RecyclerView grid = activity.findViewById(R.id.recyler_grid_ads);
        // Waiting for both icons keeps later clicks and assertions from racing the image loads.
        waitFor(() -> grid.getChildCount() == 2 && iconLoaded(grid, 0) && iconLoaded(grid, 1));
        return activity;
    }

    @Test
    public void feedItemsOfIconType1ShowInUidOrderWithIconsAndOpenTheirLink() throws Exception {
        MainActivity activity = launchWithGrid();
        RecyclerView grid = activity.findViewById(R.id.recyler_grid_ads);
        assertEquals(Arrays.asList("Weather", "Notes"), names(grid));
        grid.getChildAt(1).performClick();
        // Clicking the second child, Notes, opens its store link as an ACTION_VIEW intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.notes", opened.getDataString());
    }

    @Test
    public void anUnparseableFeedLeavesTheGridEmptyAndInstalledAppsAreLeftOut() throws Exception {
        // The list is static, so ads kept from an earlier launch would otherwise fill this grid.
        MainActivity.sortedPrimaryAds.clear();
        MainActivity broken = launchWithFeed("<html>not a feed</html>", "feed.json");
        // This waits for an adapter, not for children, because an empty adapter lays out none.
        waitFor(() -> ((RecyclerView) broken.findViewById(R.id.recyler_grid_ads)).getAdapter() != null);
        assertEquals(0, ((RecyclerView) broken.findViewById(R.id.recyler_grid_ads)).getAdapter().getItemCount());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.weather";
        // Once com.example.weather is installed, a fresh launch drops Weather and only Notes
        // remains.
        shadowOf(app.getPackageManager()).installPackage(installed);
        MainActivity activity = launchWithFeed("", "products.json");
        RecyclerView grid = activity.findViewById(R.id.recyler_grid_ads);
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals(Arrays.asList("Notes"), names(grid));
    }

    @Test
    public void backOnlineOpensTheAdScreenWhoseYesClosesTheApp() throws Exception {
        MainActivity activity = launchWithGrid();
        // With the network as Robolectric starts it, back opens AdScreen instead of the exit
        // dialog.
        activity.onBackPressed();
        Intent adIntent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started activities without running them, so AdScreen is built from
        // the captured intent.
        AdScreen adScreen = Robolectric.buildActivity(AdScreen.class, adIntent).setup().get();
        RecyclerView adGrid = adScreen.findViewById(R.id.recyler_grid_ads);
        // idle lets the ad grid lay out before its names are read.
        idle();
        assertEquals(Arrays.asList("Weather", "Notes"), names(adGrid));

        // Yes finishes both AdScreen and MainActivity.
        adScreen.findViewById(R.id.yes).performClick();
        idle();
        assertTrue(adScreen.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adScreenNoClosesOnlyItselfAndOnlyTwoBacksWithinTwoSecondsClose() throws Exception {
        MainActivity activity = launchWithGrid();
        // Built without an intent; No closes only AdScreen.
        AdScreen adScreen = Robolectric.buildActivity(AdScreen.class).setup().get();
        adScreen.findViewById(R.id.no).performClick();
        idle();
        assertTrue(adScreen.isFinishing());
        assertFalse(activity.isFinishing());

        adScreen = Robolectric.buildActivity(AdScreen.class).setup().get();
        adScreen.onBackPressed();
        // The first back only shows this toast.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms moves past the two-second window, so the next back counts as a first press again
        // and closes nothing.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        adScreen.onBackPressed();
        idle();
        assertFalse(adScreen.isFinishing());
        assertFalse(activity.isFinishing());

        // This press comes within two seconds of the last one, so both activities finish.
        adScreen.onBackPressed();
        idle();
        assertTrue(adScreen.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineShowsTheExitDialogWhoseRateUsOpensTheStore() {
        // A null active network makes MainActivity treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the store page of the app's own package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
