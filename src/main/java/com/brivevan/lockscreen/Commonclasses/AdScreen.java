/*
 * Shows a full-screen prompt with yes and no buttons above a three-column grid of promoted apps.
 * onCreate records the display size in AdState, where each grid cell reads it to size itself. It
 * may also show the shared interstitial, and it builds the grid only when a network is connected.
 * Each cell takes its name, image and link from MainActivity's static lists at the cell's
 * position. Leaving through yes or a double back press sends message 111 to MainActivity.handler,
 * when one exists, before finishing; no just finishes.
 */
package com.brivevan.lockscreen.Commonclasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.acti.MainActivity;

import java.util.ArrayList;
import java.util.Random;

public class AdScreen  extends Activity implements View.OnClickListener{
    /**
     * True for the two seconds after a first back press; a second press inside that window exits.
     */
    boolean exitPending = false;
    TextView yesButton,noButton;

    String category = "category";
    String categoryId = "categoryid";

    int maxAds = 11;
    CardView trendingCard;

    @Override
    public void onBackPressed() {

        // Example: a press at 0 ms sets the flag and shows the toast. A press at 1500 ms exits,
        // while a press at 2500 ms finds the flag reset and starts the wait again.
        if (exitPending) {
            closeWithMessage();
            // closeWithMessage calls finish() only when the handler exists; super.onBackPressed()
            // still finishes the activity when it does not.
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }
    private void closeWithMessage(){
        // With no handler set, nothing is sent and finish() is skipped, so the activity stays
        // open.
        if(MainActivity.handler!=null){
            Message m = new Message();
            m.what = 111;
            MainActivity.handler.sendMessage(m);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adscreen);

        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // AdItemHolder divides this width to size its cards, so it must be stored before the
        // grid's adapter is attached below.
        AdState.screenWidth=metrics.widthPixels;
        AdState.screenHeight=metrics.heightPixels;
        yesButton = (TextView) findViewById(R.id.yes);
        noButton = (TextView) findViewById(R.id.no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        trendingCard = (CardView)findViewById(R.id.card_view_ads_item_trending);

        // Shows the loaded interstitial roughly one time in three.
        Random r = new Random();
        int random = r.nextInt(3);
        if(random==1){
            if(AdState.interstitialAd!=null && AdState.interstitialAd.isLoaded()){
                AdState.interstitialAd.show();
            }
        }

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null test;
        // offline, the RecyclerView gets no adapter and stays empty.
        boolean isConnected = activeNetworkInfo != null &&
                activeNetworkInfo.isConnected();
        if(isConnected){
            // The item count comes from MainActivity.imageNames, but binding and clicks also index
            // MainActivity.appNames and MainActivity.urls, so those lists need an entry at every
            // position below that count.
            AdGridAdapter adAdapter = new AdGridAdapter(AdScreen.this, MainActivity.imageNames);
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            mRecyclerView.setHasFixedSize(true);

            GridLayoutManager mLayoutManager = new GridLayoutManager(AdScreen.this, 3);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(adAdapter);
        }

    }
    public class AdGridAdapter extends RecyclerView.Adapter  {

        private Context context;
        ArrayList<String> items = new ArrayList<>();

        public AdGridAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        public class AdItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView appImage;
            TextView appName;
            CardView card;
            public AdItemHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                appImage = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
                appName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
                card = (CardView) itemView.findViewById(R.id.card_view_ads_item);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        card.getLayoutParams();
                // For a screen 1080 pixels wide: the card is (int)(1080/3.5) = 308 by 1080/4 =
                // 270, and the image is 1080/6 = 180 square.
                layoutParams.width = (int)(AdState.screenWidth/3.5);
                layoutParams.height = AdState.screenWidth/4;

                LinearLayout.LayoutParams imgLayout = (LinearLayout.LayoutParams)
                        appImage.getLayoutParams();
                imgLayout.width = AdState.screenWidth/6;
                imgLayout.height = AdState.screenWidth/6;

            }

            @Override
            public void onClick(View v) {
                int index = getAdapterPosition();
                // Opens the entry of MainActivity.urls at index getAdapterPosition() with ACTION_VIEW.
                String itemName = MainActivity.urls.get(index);
                Uri uri = Uri.parse(itemName);
                Intent it  = new Intent(Intent.ACTION_VIEW,uri);
                // These flags open the link in its own task and keep it out of the history stack.
                it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try{
                    startActivity(it);
                }catch(android.content.ActivityNotFoundException ex){

                    // If no activity accepts the flagged intent, the same link is retried as a
                    // plain ACTION_VIEW; a second failure is not caught.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemName)));
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with no parent; the holder then rewrites the card and image layout params
            // directly.
            View v = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.gridview_item_ads, null);
            AdItemHolder holder = new AdItemHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final AdItemHolder itemHolder = (AdItemHolder) holder;

            itemHolder.appName.setText(MainActivity.appNames.get(position));

            try {
                // The image URL is MainActivity.imageBaseUrl joined to the image name at this
                // position; every callback of the listener is empty.
                ImageLoader.getInstance().displayImage(MainActivity.imageBaseUrl + MainActivity.imageNames.get(position),
                        itemHolder.appImage, MainActivity.imageOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } catch (Exception e) {
                // Any exception thrown while starting the load is printed and binding goes on; the
                // name text is already set by then.
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    @Override
    public void onClick(View view) {
        // Yes finishes only through closeWithMessage; no finishes without sending anything.
        if(view==yesButton){
            closeWithMessage();
        }
        if(view==noButton){
            finish();
        }
    }
}
