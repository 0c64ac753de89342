/*
 * Fills the nine nodes of a Lock9View pattern grid with logo bitmaps. applyLogos calls loadLogo
 * once per slot, and slot n reads the preference "img" plus n and decodes it. Slots with no stored
 * image get the bundled drawable logo_n instead. Child index n-1 of the view receives logo n, so
 * the child order decides which image appears where. Finally each node is switched to highlighted
 * and back, which leaves all nine unhighlighted.
 */
package com.brivevan.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivevan.Photoiphonelockscreen.R;
import com.takwolf.android.lock9.Lock9View;

public final class LockLogos {
	/**
	 * The first nine children of lockView must be Lock9View.NodeView. Otherwise the cast throws, or
	 * getChildAt returns null past the end.
	 */
	public static void applyLogos(Lock9View lockView, Context context) {
    	// Slots are numbered 1 to 9 here while children are indexed 0 to 8, so logo1 goes to child
    	// 0 and logo9 goes to child 8.
    	Bitmap logo1 = loadLogo(1, context);
    	Bitmap logo2 = loadLogo(2, context);
    	Bitmap logo3 = loadLogo(3, context);
    	Bitmap logo4 = loadLogo(4, context);
    	Bitmap logo5 = loadLogo(5, context);
    	Bitmap logo6 = loadLogo(6, context);
    	Bitmap logo7 = loadLogo(7, context);
    	Bitmap logo8 = loadLogo(8, context);
    	Bitmap logo9 = loadLogo(9, context);

    	((Lock9View.NodeView) lockView.getChildAt(0)).bitmap = logo1;
    	((Lock9View.NodeView) lockView.getChildAt(1)).bitmap = logo2;
    	((Lock9View.NodeView) lockView.getChildAt(2)).bitmap = logo3;
    	((Lock9View.NodeView) lockView.getChildAt(3)).bitmap = logo4;
    	((Lock9View.NodeView) lockView.getChildAt(4)).bitmap = logo5;
    	((Lock9View.NodeView) lockView.getChildAt(5)).bitmap = logo6;
    	((Lock9View.NodeView) lockView.getChildAt(6)).bitmap = logo7;
    	((Lock9View.NodeView) lockView.getChildAt(7)).bitmap = logo8;
    	((Lock9View.NodeView) lockView.getChildAt(8)).bitmap = logo9;

    	// Fall back to the bundled logos where no custom image is stored
    	logo1 = logo1 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_1) : logo1;
    	((Lock9View.NodeView) lockView.getChildAt(0)).bitmap = logo1;
    	
    	logo2 = logo2 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_2) : logo2;
    	((Lock9View.NodeView) lockView.getChildAt(1)).bitmap = logo2;
    	
    	logo3 = logo3 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_3) : logo3;
    	((Lock9View.NodeView) lockView.getChildAt(2)).bitmap = logo3;
    	
    	logo4 = logo4 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_4) : logo4;
    	((Lock9View.NodeView) lockView.getChildAt(3)).bitmap = logo4;
    	
    	logo5 = logo5 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_5) : logo5;
    	((Lock9View.NodeView) lockView.getChildAt(4)).bitmap = logo5;
    	
    	logo6 = logo6 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_6) : logo6;
    	((Lock9View.NodeView) lockView.getChildAt(5)).bitmap = logo6;
    	
    	logo7 = logo7 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_7) : logo7;
    	((Lock9View.NodeView) lockView.getChildAt(6)).bitmap = logo7;
    	
    	logo8 = logo8 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_8) : logo8;
    	((Lock9View.NodeView) lockView.getChildAt(7)).bitmap = logo8;
    	
    	logo9 = logo9 == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_9) : logo9;
    	((Lock9View.NodeView) lockView.getChildAt(8)).bitmap = logo9;
    	
    	Lock9View.NodeView l;
        // Each node goes through setHighLighted(true, false) and then setHighLighted(false,
        // false), so every node ends in the non-highlighted state whatever it held before; the
        // second argument is false in both calls.
        for (int i = 0; i < 9; i++) {
            l = (Lock9View.NodeView) lockView.getChildAt(i);
            l.setHighLighted(true, false);
            l.setHighLighted(false, false);
        }
    	
	}
	
	/**
	 * Returns null when the string stored for "img" plus num is empty; for example, slot 3 with
	 * nothing under key "img3" gives null, and applyLogos relies on that null to pick the bundled
	 * logo. Any other string goes to BitmapDecoder.decode, and its result is returned unchanged.
	 */
	public static Bitmap loadLogo(int num, Context context) {
		String bitmapString = PreferenceWriter.read("img" + num, context);
		if (bitmapString.equals("")) {
			return null; 
		}
		else {
			return BitmapDecoder.decode(bitmapString);
		}
	}
	

}
