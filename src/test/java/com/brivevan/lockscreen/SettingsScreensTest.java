/*
 * Robolectric tests for setPatternActivity, wallpaper_chooser_activity, photoChanger and
 * lockscreenactivity, checked through the preferences they write. Crop tests run with native
 * graphics and pass images through CropImageActivity by hand. photoChanger's crop intent builds
 * the crop screen, a picked file is fed back as the crop screen's pick result, and the crop
 * screen's result is then fed back to photoChanger. DecodingMediaStoreImages is installed for
 * those tests so that MediaStore bitmaps hold real pixels.
 */
package com.brivevan.lockscreen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.acti.lockscreenactivity;
import com.brivevan.lockscreen.acti.setPatternActivity;
import com.brivevan.lockscreen.acti.wallpaper_chooser_activity;
import com.takwolf.android.lock9.Lock9View;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static com.brivevan.lockscreen.TestSupport.drawPattern;
import static com.brivevan.lockscreen.TestSupport.idle;
import static com.brivevan.lockscreen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pattern, wallpaper, node logo, label style and preview screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void patternIsSavedOnlyWhenDrawnTwiceAlikeAndLongEnough() {
        setPatternActivity activity = Robolectric.buildActivity(setPatternActivity.class).setup().get();
        Lock9View view = activity.findViewById(R.id.lock_9_view);
        // "12" has only two nodes, so the too-short toast appears.
        drawPattern(view, "12");
        assertEquals("Pattern length must be greater than 3", ShadowToast.getTextOfLatestToast());
        drawPattern(view, "1235");
        // The confirmation differs from the first drawing, so nothing is saved and the screen
        // stays open.
        drawPattern(view, "1236");
        assertEquals("wrong Pattern !! try again", ShadowToast.getTextOfLatestToast());
        assertEquals("", PasswordPrefs.getPassword(app));
        assertFalse(activity.isFinishing());

        // Two matching four-node drawings save the pattern, set PATTERN_KEY to "1" and finish the
        // screen.
        drawPattern(view, "1235");
        drawPattern(view, "1235");
        assertEquals("1235", PasswordPrefs.getPassword(app));
        assertEquals("1", PreferenceWriter.read(Constants.PATTERN_KEY, app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperTapSavesItsPositionAndCloses() throws Exception {
        wallpaper_chooser_activity activity = Robolectric.buildActivity(wallpaper_chooser_activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gd);
        assertEquals(25, grid.getAdapter().getCount());
        // The test waits until tile 4 has its image before tapping it.
        waitFor(() -> ((ImageView) grid.getChildAt(4).findViewById(R.id.img)).getDrawable() != null);
        grid.getChildAt(4).findViewById(R.id.img).performClick();
        // The zero-based position "4" is saved; LockScreenService turns it into img5.
        assertEquals("4", PreferenceWriter.read(Constants.WALLPAPER_KEY, app));
        assertTrue(activity.isFinishing());
        assertEquals("Wallpaper changed successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric's MediaStore gives a blank bitmap; this one decodes the image as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opens the uri through the content resolver, so the file uris used below work.
            // decodeStream gives null for data it can't decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = DecodingMediaStoreImages.class)
    public void croppedPhotoBecomesACircularNodeLogo() throws Exception {
        photoChanger changer = Robolectric.buildActivity(photoChanger.class).setup().get();
        changer.findViewById(R.id.img3).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(changer).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop screen itself asks for a picked image with ACTION_GET_CONTENT.
        Intent pick = shadowOf(cropScreen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropScreen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent result = shadowOf(cropScreen).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(CropImage.getActivityResult(result).getUri().getPath());
        // A 400 by 300 photo comes back as a 300 by 300 crop, the size of its shorter side.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());

        shadowOf(changer).receiveResult(crop.intent, Activity.RESULT_OK, result);
        // photoChanger stores the saved logo file's path under the tile's key, here "img3".
        Bitmap logo = BitmapFactory.decodeFile(PreferenceWriter.read("img3", app));
        // The logo is 180 pixels wide. The corner pixel (2, 2) is transparent and the centre (90,
        // 90) is blue, which shows the circular cut.
        assertEquals(180, logo.getWidth());
        assertEquals(0, Color.alpha(logo.getPixel(2, 2)));
        assertEquals(Color.BLUE, logo.getPixel(90, 90));
        assertTrue(logo.sameAs(((BitmapDrawable) ((ImageView) changer.findViewById(R.id.img3)).getDrawable()).getBitmap()));

        setPatternActivity pattern = Robolectric.buildActivity(setPatternActivity.class).setup().get();
        Lock9View nodes = pattern.findViewById(R.id.lock_9_view);
        // Tile img3 maps to the third node, index 2, while the first node keeps logo_1.
        assertTrue(logo.sameAs(((Lock9View.NodeView) nodes.getChildAt(2)).bitmap));
        assertTrue(BitmapFactory.decodeResource(app.getResources(), R.drawable.logo_1).sameAs(((Lock9View.NodeView) nodes.getChildAt(0)).bitmap));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = DecodingMediaStoreImages.class)
    public void aCropResultFillsTheTappedNodeAfterRecreationAndAFailedSaveIsNoSuccess() throws Exception {
        // The controller is kept so that the activity can be recreated while the crop is pending.
        ActivityController<photoChanger> controller = Robolectric.buildActivity(photoChanger.class).setup();
        controller.get().findViewById(R.id.img5).performClick();
        Intent crop = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropScreen).receiveResult(shadowOf(cropScreen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent result = shadowOf(cropScreen).getResultIntent();

        // The result arrives after recreation and still fills img5, so the tapped tile must
        // survive the recreate.
        photoChanger recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(crop, Activity.RESULT_OK, result);
        Bitmap logo = BitmapFactory.decodeFile(PreferenceWriter.read("img5", app));
        assertTrue(logo.sameAs(((BitmapDrawable) ((ImageView) recreated.findViewById(R.id.img5)).getDrawable()).getBitmap()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping successful"));

        // The cropped file is gone before the next result arrives: nothing is saved or called a success.
        assertTrue(new File(CropImage.getActivityResult(result).getUri().getPath()).delete());
        // img6 is tapped, and the result points to the deleted file, so "img6" stays "" and the
        // failure toast appears.
        recreated.findViewById(R.id.img6).performClick();
        shadowOf(recreated).receiveResult(crop, Activity.RESULT_OK, result);
        assertEquals("", PreferenceWriter.read("img6", app));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedCropToastsCroppingFailed() throws Exception {
        photoChanger changer = Robolectric.buildActivity(photoChanger.class).setup().get();
        changer.findViewById(R.id.img1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(changer).getNextStartedActivityForResult();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Intent pick = shadowOf(cropScreen).getNextStartedActivityForResult().intent;
        File notAnImage = new File(app.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        shadowOf(cropScreen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        // A text file can't be decoded, so the crop screen returns its error code.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(cropScreen).getResultCode());
        // The error result is passed on unchanged; no logo is saved for img1.
        shadowOf(changer).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed"));
        assertEquals("", PreferenceWriter.read("img1", app));
    }

    @Test
    public void labelDialogSavesColourSizeAndMessage() {
        photoChanger changer = Robolectric.buildActivity(photoChanger.class).setup().get();
        TextView time = changer.findViewById(R.id.time);
        time.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cl4).performClick();
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.pluse).performClick();
        }
        dialog.findViewById(R.id.complete).performClick();
        // Three plus presses from the default 50 give 56, so each press adds 2.
        int size = SettingsStore.DEFAULT_TIME_SIZE + 6;
        assertEquals("4", PreferenceWriter.read("timeColor", app));
        assertEquals(String.valueOf(size), PreferenceWriter.read("timeSize", app));
        assertEquals(app.getColor(R.color.cl4), time.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics()),
                time.getTextSize(), 0.01f);

        TextView message = changer.findViewById(R.id.message);
        message.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("See you soon");
        dialog.findViewById(R.id.cl9).performClick();
        // Ten minus presses from the default 16 would go below 10 at any step of 1 or more, yet
        // "10" is saved, so the size stops at 10.
        for (int i = 0; i < 10; i++) {
            dialog.findViewById(R.id.moin).performClick();
        }
        dialog.findViewById(R.id.complete).performClick();
        assertEquals("See you soon", PreferenceWriter.read("msg", app));
        assertEquals("See you soon", message.getText().toString());
        assertEquals(app.getColor(R.color.cl9), message.getCurrentTextColor());
        assertEquals("10", PreferenceWriter.read("MsgSize", app));
    }

    @Test
    public void previewShowsTheNineNodesWithTheirLogos() {
        lockscreenactivity activity = Robolectric.buildActivity(lockscreenactivity.class).setup().get();
        Lock9View view = activity.findViewById(R.id.lock_9_view);
        assertEquals(9, view.getChildCount());
        for (int i = 0; i < 9; i++) {
            // This assumes logo_1 to logo_9 have consecutive resource ids, with node i showing
            // logo_(i+1).
            assertEquals(R.drawable.logo_1 + i, shadowOf(((Lock9View.NodeView) view.getChildAt(i)).bitmap).getCreatedFromResId());
        }
    }
}
