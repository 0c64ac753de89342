/*
 * Supplies a grid with wallpaper thumbnails taken from a list of drawable resource IDs. getView
 * turns the ID at each position into an android.resource URI and lets Picasso load it into the
 * cell's ImageView. A tap stores that position as the chosen wallpaper, finishes the chooser
 * activity and shows a confirmation toast.
 */
package com.brivevan.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.acti.wallpaper_chooser_activity;

import java.util.List;

public final class WallpaperGridAdapter extends BaseAdapter {
        private final List<Integer> resourceIds;
        private Context context;
		
		public WallpaperGridAdapter(Context context, List<Integer> resourceIds) {
			this.context = context;
			this.resourceIds = resourceIds;	
		}
	 

		@Override
		public int getCount() {
			return resourceIds.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = convertView;
			if (convertView == null) {
				// A recycled convertView is reused as it is, and only a fresh view is inflated
				// from wallpaper_item, so the padding, image and click listener below are set
				// again on every call.
				view = inflater.inflate(R.layout.wallpaper_item, null);
			}			
			ImageView imageView = (ImageView) view.findViewById(R.id.img);
			
			Resources r = parent.getContext().getResources();
			// Padding scales with Dimens.UNIT through integer division; for example, a UNIT of 720
			// gives 20 pixels on every side.
			int padding = Dimens.UNIT / 36;
			imageView.setPadding(padding, padding, padding, padding);
			
			Uri imageUri = new Uri.Builder()
	        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
	        .authority(r.getResourcePackageName(resourceIds.get(position)))
	        .appendPath(r.getResourceTypeName(resourceIds.get(position)))
	        .appendPath(r.getResourceEntryName(resourceIds.get(position)))
	        .build();

			Picasso
				.with(parent.getContext())
				.load(imageUri.toString())
				.into(imageView);
			
			imageView.setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View view) {
						Log.e("imageView grid", "clicked " + position);
						
						// Save the chosen wallpaper position
						Context context = view.getContext();
						Log.e("SaveWallpaper", String.valueOf(position));
						// The stored value is the list index written as a decimal string, not the
						// resource ID, so tapping position 4 stores "4" and the order of
						// resourceIds decides which wallpaper that index means.
						PreferenceWriter.write(Constants.WALLPAPER_KEY, String.valueOf(position), context);
						wallpaper_chooser_activity.current.finish();
						Toast.makeText(wallpaper_chooser_activity.current, "Wallpaper changed successfully", Toast.LENGTH_LONG).show();					
					}
				}
			);

			return view;
		}

	}
