/*
 * Lets the user set nine circular pictures and restyle three labels (time, date, message), saving
 * each choice as a preference. Tapping a slot records the slot and its index, and startCrop
 * launches the cropper. onActivityResult then scales the crop to 180x180, masks it to a circle
 * with a white rim, saves it and stores its path under the slot's key. Tapping a label copies that
 * label's size and stored colour index into the selected fields, and showTextEditDialog edits
 * those copies. The dialog's complete button writes them back, and applyTextColors reloads the
 * colours. onCreate also shows a shared interstitial ad, or loads one if none is ready.
 */
package com.brivevan.lockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.Commonclasses.AdState;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class photoChanger extends AppCompatActivity {
    ImageView thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5,thumbnail6,thumbnail7,thumbnail8,thumbnail9;
    /**
     * The slot that the next crop result is drawn into. It is always set together with
     * selectedIndex, either by a tap or when onCreate rebuilds it from the saved index.
     */
    ImageView selectedThumbnail;
    /**
     * Stays -1 until a thumbnail is tapped. Each tap sets 1..9, matching img1..img9, before
     * startCrop, and the crop result uses it for the file name and preference key. It is kept in
     * the saved state, so a recreated screen still knows it.
     */
    int selectedIndex=-1;
    /**
     * Working state for the open text dialog: selectedView is the label being edited, selectedSize
     * its size in sp, and selectedColor a palette index 1..10 (not an ARGB value), which
     * colorForIndex turns into a colour.
     */
    TextView dateView,timeView,messageView;
    TextView selectedView;
    /**
     * timeSize, dateSize and messageSize hold the committed sizes. They change only on the
     * dialog's complete button, while selectedSize changes on every plus or minus press.
     */
    int selectedSize,timeSize,dateSize,messageSize;
    /**
     * The dialog's working text: it is copied from selectedView when the dialog opens and replaced
     * on each edit in the message field.
     */
    String messageText ;
    int selectedColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_changer);
        thumbnail1 = (ImageView)findViewById(R.id.img1);
        thumbnail2 = (ImageView)findViewById(R.id.img2);
        thumbnail3 = (ImageView)findViewById(R.id.img3);
        thumbnail4 = (ImageView)findViewById(R.id.img4);
        thumbnail5 = (ImageView)findViewById(R.id.img5);
        thumbnail6 = (ImageView)findViewById(R.id.img6);
        thumbnail7 = (ImageView)findViewById(R.id.img7);
        thumbnail8 = (ImageView)findViewById(R.id.img8);
        thumbnail9 = (ImageView)findViewById(R.id.img9);

        // Each slot asks LockLogos for its saved picture by number. A null result leaves the image
        // the layout already gives that view.
        Bitmap img1 = LockLogos.loadLogo(1, this);
        if(img1 != null) thumbnail1.setImageBitmap(img1);
        Bitmap img2 = LockLogos.loadLogo(2, this);
        if(img2 != null) thumbnail2.setImageBitmap(img2);
        Bitmap img3 = LockLogos.loadLogo(3, this);
        if(img3 != null) thumbnail3.setImageBitmap(img3);
        Bitmap img4 = LockLogos.loadLogo(4, this);
        if(img4 != null) thumbnail4.setImageBitmap(img4);
        Bitmap img5 = LockLogos.loadLogo(5, this);
        if(img5 != null) thumbnail5.setImageBitmap(img5);
        Bitmap img6 = LockLogos.loadLogo(6, this);
        if(img6 != null) thumbnail6.setImageBitmap(img6);
        Bitmap img7 = LockLogos.loadLogo(7, this);
        if(img7 != null) thumbnail7.setImageBitmap(img7);
        Bitmap img8 = LockLogos.loadLogo(8, this);
        if(img8 != null) thumbnail8.setImageBitmap(img8);
        Bitmap img9 = LockLogos.loadLogo(9, this);
        if(img9 != null) thumbnail9.setImageBitmap(img9);
        // A crop result may reach a recreated screen: the tapped slot is taken back from the state.
        if (savedInstanceState != null) selectedIndex = savedInstanceState.getInt("selectedIndex", -1);
        // Only a restored index of 1..9 passes, and it picks the view at position index-1, so 3
        // gives thumbnail3. Without this, a recreated screen would reach the crop result with a
        // null selectedThumbnail, and the result would end in the failure toast.
        if (selectedIndex > 0) {
            selectedThumbnail = new ImageView[]{thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5,
                    thumbnail6, thumbnail7, thumbnail8, thumbnail9}[selectedIndex - 1];
        }

        // Every slot listener sets both the view and its index before startCrop. onActivityResult
        // reads both, the view to display the result and the index to name the file and the key.
        thumbnail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail1;
                selectedIndex=1;
                startCrop();
            }
        });
        thumbnail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail2;
                selectedIndex=2;
                startCrop();
            }
        });
        thumbnail3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail3;
                selectedIndex=3;
                startCrop();
            }
        });
        thumbnail4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail4;
                selectedIndex=4;
                startCrop();
            }
        });
        thumbnail5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail5;
                selectedIndex=5;
                startCrop();
            }
        });
        thumbnail6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail6;
                selectedIndex=6;
                startCrop();
            }
        });
        thumbnail7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail7;
                selectedIndex=7;
                startCrop();
            }
        });
        thumbnail8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail8;
                selectedIndex=8;
                startCrop();
            }
        });
        thumbnail9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedThumbnail = thumbnail9;
                selectedIndex=9;
                startCrop();
            }
        });
        timeView = (TextView) findViewById(R.id.time);
        dateView = (TextView)findViewById(R.id.date);
        messageView = (TextView)findViewById(R.id.message);
        // Colours come from stored palette indices through colorForIndex. Sizes are read once into
        // the committed size fields and applied with setTextSize, which takes sp units.
        applyTextColors();
        messageSize = SettingsStore.getMessageSize(this);
        dateSize = SettingsStore.getDateSize(this);
        timeSize = SettingsStore.getTimeSize(this);
        timeView.setTextSize(timeSize);
        dateView.setTextSize(dateSize);
        messageView.setTextSize(messageSize);
        messageView.setText(SettingsStore.getMessageText(this));
        // Opening the dialog from a label first copies that label's committed size and stored
        // colour index into the selected fields. The dialog starts from those values, and complete
        // saves whatever they hold by then.
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = timeView;
                selectedSize = timeSize;
                selectedColor = SettingsStore.getTimeColor(photoChanger.this);
                showTextEditDialog();
            }
        });
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = dateView;
                selectedColor = SettingsStore.getDateColor(photoChanger.this);
                selectedSize = dateSize;
                showTextEditDialog();
            }
        });
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = messageView;
                selectedColor = SettingsStore.getMessageColor(photoChanger.this);
                selectedSize = messageSize;
                showTextEditDialog();
            }
        });
        // If a shared interstitial exists and is already loaded, it is shown at once. Otherwise a
        // new one is requested, and this branch and the else branch below build it the same way.
        if (AdState.interstitialAd != null) {
            if (AdState.interstitialAd.isLoaded()) {
                AdState.interstitialAd.show();
            } else {
                final InterstitialAd interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                interstitialAd.setAdListener(new AdListener()
                {
                    // On load, the new ad replaces the shared AdState instance before it is shown,
                    // so the next screen to open can find a loaded ad there.
                    public void onAdLoaded() {
                        AdState.interstitialAd = interstitialAd;
                        if (interstitialAd.isLoaded()) {
                            AdState.interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("error occured", String.valueOf(i));
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        }
        else
        {
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener()
            {
                public void onAdLoaded() {
                    AdState.interstitialAd = interstitialAd;
                    if (interstitialAd.isLoaded()) {
                        AdState.interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("error occured", String.valueOf(i));
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }
    /**
     * Builds fixed 1:1 oval crop options, checks them with validate, and packs source and options
     * into a bundle under the cropper's extra keys. The screen is started with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE, which is the code onActivityResult matches to pick out
     * this result.
     */
    public final void startCrop(){
        // square, guideline-showing oval crop
        CropImage.ActivityBuilder builder = CropImage.activity();
        builder.mOptions.guidelines = CropImageView.Guidelines.ON;
        builder.mOptions.aspectRatioX = 1;
        builder.mOptions.aspectRatioY = 1;
        builder.mOptions.fixAspectRatio = true;
        builder.mOptions.borderCornerThickness = 2.0F;
        builder.mOptions.borderLineColor = Color.WHITE;
        builder.mOptions.cropShape = CropImageView.CropShape.OVAL;
        // validate runs before the options are parcelled, so bad option values show up here and
        // not inside the crop screen.
        builder.mOptions.validate();

        Intent intent = new Intent();
        intent.setClass(this, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", builder.mSource);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", builder.mOptions);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Saves selectedIndex, which stays -1 if no slot was tapped, so that onCreate can rebuild
     * selectedThumbnail after the screen is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the cropper's request code are handled. Any other request code
        // does nothing here.
        if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            // The result is read before the result code is checked because both branches below use
            // it: the OK branch for the URI and the error branch for the error.
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {

                try {
                    // The cropped image is decoded in full from its URI and then scaled to a fixed
                    // 180x180 with filtering off, so a 600x600 crop shrinks by a factor of 3.33
                    // without smoothing. A circle of radius 90 at (90,90) is drawn next. With
                    // SRC_IN, the bitmap is then kept only where that circle is opaque, leaving
                    // the corners transparent. A white 3 px stroke goes round the edge, and the
                    // scaled bitmap is recycled once output holds the result.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    Bitmap mScaledBitmap = Bitmap.createScaledBitmap(bitmap,180,180,false);
                    // The source is recycled here, unless the scale gave it back unchanged (a
                    // 180x180 crop), so only mScaledBitmap may be used from now on.
                    // The 3 px border below is centred on the circle's edge, so about 1.5 px of it
                    // lies outside the 180x180 bitmap and is cut off.
                    if (mScaledBitmap != bitmap) bitmap.recycle();
                    //create a new bitmap with the same dimensions
                    Bitmap output = Bitmap.createBitmap(mScaledBitmap.getWidth(),
                            mScaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    //create a canvas, that will draw on to the new bitmap
                    Canvas canvas = new Canvas(output);

                    //The paint used for the circle mask and the bitmap
                    final Paint paint = new Paint();
                    //the rectangle the bitmap is drawn to, it defines the bounds of the bitmap
                    final Rect rect = new Rect(0, 0, mScaledBitmap.getWidth(),
                            mScaledBitmap.getHeight());

                    //Make the bitmap anti-aliased
                    paint.setAntiAlias(true);

                    //clear the canvas before drawing
                    canvas.drawARGB(0, 0, 0, 0);

                    //set the Color to be used to paint the circle that is drawn on the canvas
                    paint.setColor(0xff424242);

                    //draw the circle on the canvas
                    canvas.drawCircle((mScaledBitmap.getWidth() / 2),
                            (mScaledBitmap.getHeight() / 2),
                            (mScaledBitmap.getWidth() / 2), paint);

                    //only keep the bitmap where the circle was drawn
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                    //check the img, if it isn't null, then draw the bitmap on the Canvas
                    if(mScaledBitmap!=null)canvas.drawBitmap(mScaledBitmap, rect, rect, paint);

                    //Make a new Paint to draw the border
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    //set the style of the Paint to "STROKE". This causes only the edge of the object being drawn to have
                    //a Color, so here the edge of the circle will be colored and not the fill
                    p.setStyle(Paint.Style.STROKE);
                    //set the width of the stroke that makes up the border of the image. Number is in pixels
                    p.setStrokeWidth(3f);
                    //set the Color of the border of the image (stroke)
                    p.setColor(Color.WHITE);
                    //now draw the stroked border around the circular bitmap on the canvas
                    canvas.drawArc(new RectF(rect.left, rect.top, rect.right, rect.bottom), 0, 360,
                            true, p);

                    //output now holds the circular, bordered bitmap
                    mScaledBitmap.recycle();

                    // The name passed in is the index plus "img_", so slot 3 saves as "3img_". The
                    // returned value is treated as a folder, and the next line appends "/3img_" to
                    // it to form the path that is stored.
                    String filePath = BitmapDecoder.saveBitmap(output,selectedIndex+"img_",this);
                    filePath= filePath+"/"+selectedIndex+"img_";
                    Log.e("saved path",filePath);
                    // The thumbnail and preference change only if every step above succeeded. Any
                    // exception skips them and gets the failure toast instead.
                    selectedThumbnail.setImageBitmap(output);
                    // For slot 3 the path is stored under the key "img3". Both this write and the
                    // thumbnail update happen only after the file has been saved.
                    PreferenceWriter.write("img"+selectedIndex,filePath,this);
                    // The success toast shows the URI of the cropped image that the cropper
                    // returned, not the path saved above.
                    Toast.makeText(this, "Cropping successful, Sample: " + result.getUri().toString(), Toast.LENGTH_LONG).show();
                }
                catch (Exception e) {
                    // This covers failures in decoding, scaling, saving or writing. String.valueOf
                    // turns a null exception message into the text "null" before it is logged.
                    Log.e("Exception result", String.valueOf(e.getMessage()));
                    Toast.makeText(this, "Cropping failed: " + e, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The error result code gets a failure toast built from result.getError(). Any other
                // non-OK code shows nothing.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Needs selectedView, selectedSize and selectedColor already set by one of the three label
     * taps. It builds an untitled dialog that cannot be cancelled, so only the complete button
     * closes it. Because plus and minus resize the real label at once, every resize is followed by
     * a save on complete.
     */
    public final void showTextEditDialog(){
        messageText = selectedView.getText().toString();
        final Dialog dialog = new Dialog(photoChanger.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_text_layout);
        Button pluse = (Button)dialog.findViewById(R.id.pluse);
        Button moin = (Button)dialog.findViewById(R.id.moin);
        dialog.findViewById(R.id.normal);
        Button complete = (Button)dialog.findViewById(R.id.complete);
        final TextView textView = (TextView)dialog.findViewById(R.id.text_view);
        final EditText editText = (EditText)dialog.findViewById(R.id.editText);
        // The preview and the edit field start with the label's current colour list, so they match
        // the label until a swatch is tapped.
        textView.setTextColor(selectedView.getTextColors());
        editText.setTextColor(selectedView.getTextColors());
        final ImageView cl2 = (ImageView)dialog.findViewById(R.id.cl2);
        final ImageView cl3 = (ImageView)dialog.findViewById(R.id.cl3);
        final ImageView cl4 = (ImageView)dialog.findViewById(R.id.cl4);
        final ImageView cl5 = (ImageView)dialog.findViewById(R.id.cl5);
        final ImageView cl6 = (ImageView)dialog.findViewById(R.id.cl6);
        final ImageView cl7 = (ImageView)dialog.findViewById(R.id.cl7);
        final ImageView cl8 = (ImageView)dialog.findViewById(R.id.cl8);
        final ImageView cl9 = (ImageView)dialog.findViewById(R.id.cl9);
        final ImageView cl10 = (ImageView)dialog.findViewById(R.id.cl10);
        ((ImageView)dialog.findViewById(R.id.cl1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 1;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl1));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl1));
            }
        });
        cl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 2;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl2));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl2));
            }
        });
        cl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 3;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl3));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl3));
            }
        });
        cl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 4;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl4));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl4));
            }
        });
        cl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 5;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl5));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl5));
            }
        });
        cl6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 6;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl6));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl6));
            }
        });
        cl7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 7;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl7));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl7));
            }
        });
        cl8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 8;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl8));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl8));
            }
        });
        cl9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 9;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl9));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl9));
            }
        });
        cl10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = 10;
                textView.setTextColor(ContextCompat.getColor(photoChanger.this, R.color.cl10));
                editText.setTextColor(ContextCompat.getColor(photoChanger.this,R.color.cl10));
            }
        });

        // Both views get the text and the size, and the visibility check below decides which one
        // the user sees.
        textView.setText(messageText);
        textView.setTextSize(selectedSize);
        editText.setText(messageText);
        editText.setTextSize(selectedSize);

        // Only the message is editable. Time and date get the read-only preview, and complete
        // saves no text for them, only colour and size.
        if(selectedView.equals(messageView))
        {
            textView.setVisibility(View.GONE);

        }
        else
        {
            editText.setVisibility(View.GONE);
        }
        // Each edit replaces messageText and mirrors it into the preview, so complete saves the
        // latest typed text.
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                messageText = s.toString();
                textView.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Complete sets AdState.adsEnabled to true. It then writes the colour index and the size
        // as strings under the label's own keys ("timeColor"/"timeSize", "DateColor"/"DateSize",
        // "MsgColor"/"MsgSize"), and for the message it also writes the text under "msg".
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdState.adsEnabled=true;
                photoChanger changer = photoChanger.this;
                int color = selectedColor;
                int size = selectedSize;
                String text = messageText.toString();
                // View does not override equals, so these checks compare identity: each branch
                // matches exactly one of the three label fields.
                if (changer.selectedView.equals(changer.timeView)) {
                    PreferenceWriter.write("timeColor", String.valueOf(color), changer);
                    PreferenceWriter.write("timeSize", String.valueOf(size), changer);
                    // Updating the committed size means the next dialog for this label opens at
                    // the new size and not the one read in onCreate.
                    changer.timeSize = size;
                } else if (changer.selectedView.equals(changer.dateView)) {
                    PreferenceWriter.write("DateColor", String.valueOf(color), changer);
                    PreferenceWriter.write("DateSize", String.valueOf(size), changer);
                    changer.dateSize = size;
                } else if (changer.selectedView.equals(changer.messageView)) {
                    PreferenceWriter.write("MsgColor", String.valueOf(color), changer);
                    PreferenceWriter.write("MsgSize", String.valueOf(size), changer);
                    PreferenceWriter.write("msg", changer.messageText, changer);
                    PreferenceWriter.write("msg", text, changer);
                    changer.messageView.setText(changer.messageText);
                    changer.messageSize = size;
                }
                // Colours are read back through SettingsStore here and not taken from
                // selectedColor, so the labels show what was stored.
                changer.applyTextColors();
                dialog.dismiss();
            }
        });
        // Each minus press lowers the size by 2 while it is above 10, so 14 goes to 12, then 10,
        // then stops; an odd size such as 11 can still go to 9. The real label, the preview and
        // the edit field all change at once.
        moin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedSize>10)
                {
                    selectedSize = selectedSize - 2;
                    selectedView.setTextSize(selectedSize);
                    textView.setTextSize(selectedSize);
                    editText.setTextSize(selectedSize);
                }
            }
        });
        // Each plus press raises the size by 2 while it is below 120, so 116 goes to 118, then
        // 120, then stops; an odd 119 can still reach 121.
        pluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedSize<120)
                {
                    selectedSize = selectedSize + 2;
                    selectedView.setTextSize(selectedSize);
                    textView.setTextSize(selectedSize);
                    editText.setTextSize(selectedSize);
                }
            }
        });
        dialog.show();
    }


    /**
     * Reads all three stored colour indices on every call and maps each one through colorForIndex.
     * It is called in onCreate and after every complete.
     */
    public final void applyTextColors(){
        dateView.setTextColor(colorForIndex(this, SettingsStore.getDateColor(this)));
        timeView.setTextColor(colorForIndex(this, SettingsStore.getTimeColor(this)));
        messageView.setTextColor(colorForIndex(this, SettingsStore.getMessageColor(this)));
    }

    /**
     * Turns a stored palette index (1..10, the dialog's swatches) into its colour, cl1..cl10. Any
     * other value, such as 0 when none is saved, gives cl1.
     */
    static int colorForIndex(Context context, int i){
        // The indices match the dialog's swatches one to one: 2 gives cl2, up to 10 giving cl10.
        switch (i){
            // default sits before case 1 and falls through into it, so unknown indices give cl1.
            default:
            case 1:
                return ContextCompat.getColor(context,R.color.cl1);
            case 2:
                return ContextCompat.getColor(context,R.color.cl2);
            case 3:
                return ContextCompat.getColor(context,R.color.cl3);
            case 4:
                return ContextCompat.getColor(context,R.color.cl4);
            case 5:
                return ContextCompat.getColor(context,R.color.cl5);
            case 6:
                return ContextCompat.getColor(context,R.color.cl6);
            case 7:
                return ContextCompat.getColor(context,R.color.cl7);
            case 8:
                return ContextCompat.getColor(context,R.color.cl8);
            case 9:
                return ContextCompat.getColor(context,R.color.cl9);
            case 10:
                return ContextCompat.getColor(context,R.color.cl10);
        }
    }
}
