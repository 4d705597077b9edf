/*
 * Shows a series of drawable images numbered 1 to num_fotos one at a time, sized to the screen
 * area left free by the bars. The user can step forward or back with wraparound, mark images as
 * favorites, limit browsing to favorites, set the image as wallpaper or share it. The 1-based
 * image index is saved to default preferences on every updateImage. Favorite flags are kept
 * 0-based and written to savedata.dat in onDestroy, with their count saved in preferences.
 * onCreate restores both, so it must run before any method that reads the flags.
 */
package com.ixranix.utils.images;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.R;
import com.ixranix.utils.SerializeObject;
import com.ixranix.utils.ShareUtils;
import com.ixranix.utils.ViewUtils;

import java.util.Arrays;

public class FotoActivity extends BaseActivity {
	
	/**
	 * Pixel size available to the image. An x of 0 means it has not been measured yet; once
	 * measured it is reused until resetEffectiveSize.
	 */
	protected Point effectiveSize = new Point();

	/**
	 * 1-based position of the current image, kept within 1..num_fotos.
	 */
	private int imageIndex;
	/**
	 * Indexed by imageIndex - 1. After onCreate it holds at least num_fotos entries.
	 */
	private boolean[]favoriteFlags;
	
	/**
	 * When true, the height of the b1 view is not subtracted from the image area.
	 */
	private boolean bottomBarHidden=false;
	private boolean imageLoaded=false;
	/**
	 * When true, forward and back skip images whose flag is not set.
	 */
	private boolean favoritesOnly=false;
	/**
	 * Number of set flags; favorites mode can only be turned on while this is above zero.
	 */
	private int favoriteCount=0;
	
	protected int getImageIndex() {
		return(imageIndex);
	
	}

	@Override
	protected void initialize()	{
		Crashlytics.log(Log.DEBUG, "FotoActivity", "start");

		// Base initialization runs first, then the current image is saved and shown.
		super.initialize();
		updateImage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Crashlytics.log(Log.DEBUG, "FotoActivity", "onCreate");

		// An empty result means nothing was saved. The deserialized object is used only if it is a
		// boolean array.
		String s=SerializeObject.readFile(getApplicationContext(), "savedata.dat");
		if(!s.equalsIgnoreCase("")) {
			Object o=SerializeObject.deserialize(s);
			if(o instanceof boolean []) {
				favoriteFlags=(boolean[])o;
			}
		}
		// Without readable flags none is marked; frames past the saved ones are not marked
		boolean favoritesSaved = favoriteFlags != null;
		int numFotos = getResources().getInteger(R.integer.num_fotos);
		if (!favoritesSaved) {
			favoriteFlags = new boolean[numFotos];
		} else if (favoriteFlags.length < numFotos) {
			// The padding entries are false. For example, 10 saved flags with num_fotos 12 gives
			// entries 10 and 11 false. A longer saved array is kept unchanged.
			favoriteFlags = Arrays.copyOf(favoriteFlags, numFotos);
		}
// Restore preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The count is trusted only when flags were actually read; with a fresh array it must be
		// zero.
		favoriteCount = favoritesSaved ? settings.getInt("iFavorites", 0) : 0;
		imageIndex = settings.getInt("cuentaImagen", 1);
		// The index defaults to 1 and is reset to 1 if it exceeds the current image count.
		if(imageIndex>getResources().getInteger(R.integer.num_fotos)) {
			imageIndex=1;
		}
	}

	/**
	 * Height of the status bar, or 25dp when the system does not define it.
	 */
	private int getStatusBarHeight() {
		final int y;
		final int rid;

		// getIdentifier returns 0 when the platform has no such dimension.
		if ((rid = getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
			y = getResources().getDimensionPixelSize(rid);
		} else {
			// 25dp is scaled by display density, so a density of 2.0 gives 50 px.
			y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		}
		return y;
	}

	/**
	 * Forces the effective screen size to be measured again.
	 */
	protected void resetEffectiveSize()
	{
		effectiveSize.set(0,0);
	}

	protected void computeEffectiveScreenSize() {
		if (effectiveSize.x==0) {
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize");

			final DisplayMetrics dm = new DisplayMetrics();
			int ch;
			int width;

			getWindowManager().getDefaultDisplay().getMetrics(dm);
			ch = dm.heightPixels;
			width = dm.widthPixels;
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: initial width: " + width);
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: initial height: " + ch);
			// Only the height is reduced; the width stays the full display width.
			ch -= getStatusBarHeight();
			/* subtract the height of every bar that is not GONE */

			View toolbar = findViewById(R.id.toolbar);
			if ((toolbar != null) && (toolbar.getVisibility() != View.GONE))
			{
				// A 0 spec is MeasureSpec.UNSPECIFIED, so the view reports its natural height even
				// before layout. For example, 1920 minus a 50 status bar minus a 112 toolbar minus
				// a 100 ad leaves 1658.
				toolbar.measure(0, 0);
				ch-=toolbar.getMeasuredHeight();
			}
			View adView= findViewById(R.id.adView);
			if ((adView != null) && (adView.getVisibility() != View.GONE))
			{
				adView.measure(0, 0);
				ch-=adView.getMeasuredHeight();
			}
			View	lFav = findViewById(R.id.lFav);
			if ((lFav != null) && (lFav.getVisibility() != View.GONE))
			{
				lFav.measure(0, 0);
				ch-=lFav.getMeasuredHeight();
			}
			// b1 is subtracted only when the bar is not hidden and ViewUtils.isRotated returns 0.
			if (!bottomBarHidden && (ViewUtils.isRotated(this) == 0)) {
				View b1;
				if ((b1=findViewById(R.id.b1))!=null) {
					b1.measure(0, 0);
					ch -= b1.getMeasuredHeight();
				}
			}
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: final width: " + width);
			Crashlytics.log(Log.DEBUG, "FotoActivity", "getEffectiveScreenSize: final height: " + ch);
			effectiveSize=new Point(width, ch);
		}
	}
	
	
	/**
	 * Saves the current image index and shows the current image.
	 */
	protected void updateImage() {
	
		Crashlytics.log(Log.DEBUG, "FotoActivity", "actualizaImagen");
// We need an Editor object to make preference changes.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		// The index is stored before loading, so the position survives even if the load fails.
		editor.putInt("cuentaImagen", imageIndex);
// Commit the edits!
		editor.apply();
		try {
			ImageButton bFav = (ImageButton) findViewById(R.id.bFav);
			if (bFav != null) {
				// The flags are 0-based while imageIndex is 1-based.
				if (favoriteFlags[imageIndex-1]) {
					bFav.setImageResource(R.drawable.ic_star_white_24dp);
				} else {
					bFav.setImageResource(R.drawable.ic_star_grey_24dp);
				}
			}
			String sImagen = getResources().getString(R.string.prefijo_foto) + imageIndex;
			
			ImageView imagen = (ImageView) findViewById(R.id.imagen);
			computeEffectiveScreenSize();
			// The resource is looked up by prefix plus index and scaled to effectiveSize, with the
			// negated rotation passed in.
			ImageUtils.loadResourceIntoView(getResources(),
					getResources().getIdentifier(sImagen, "drawable", getPackageName()),
					effectiveSize.x, effectiveSize.y, imagen, -ViewUtils.getRotationDegrees(this), true);
			imageLoaded=true;
		} catch (OutOfMemoryError e) {
			Crashlytics.log(Log.DEBUG, "FotoActivity", "actualizaImagen: exception: "+e.getMessage());
			Crashlytics.logException(e);
			Toast.makeText(this, getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT).show();
		}
	}

	private void nextImage() {
		++imageIndex;
		if (imageIndex>getResources().getInteger(R.integer.num_fotos)) {
			imageIndex=1;
		}
	}
	
	private void previousImage() {
		// Wraps below 1 to the last image. With num_fotos 20, index 1 becomes 0 and then 20.
		--imageIndex;
		if (imageIndex==0) {
			imageIndex=getResources().getInteger(R.integer.num_fotos);
		}
	}
	
	public void forward(View v) {
		nextImage();
		if (favoritesOnly) {
			// Relies on at least one flag being set. favoritesOnly is enabled only when
			// favoriteCount is above zero and is cleared when the count reaches zero.
			while (!favoriteFlags[imageIndex-1]){
				nextImage();
			}
		}
		updateImage();
	}
	
	public void back(View v) {
		previousImage();
		if (favoritesOnly) {
			while (!favoriteFlags[imageIndex-1]){
				previousImage();
			}
		}
		updateImage();
	}
	
	public void wallpaper(View v) {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "wallpaper");
		String sImagen = getResources().getString(R.string.prefijo_foto) + imageIndex;
		ImageUtils.showWallpaperDialog(this, sImagen);
	}
	
	public void send(View v) {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "send");
		String sImagen = getResources().getString(R.string.prefijo_foto) + imageIndex;
		ShareUtils.shareImage(this, sImagen);
	}
	
	public void markFavorite(View v) {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "markFavorite");
		final ImageButton bFav=(ImageButton)findViewById(R.id.bFav);
		// Unmarking the last favorite also leaves favorites mode and greys the folder icon.
		if (favoriteFlags[imageIndex-1]) {
			favoriteFlags[imageIndex - 1] = false;
			--favoriteCount;
			bFav.setImageResource(R.drawable.ic_star_grey_24dp);
			if (favoriteCount==0) {
				favoritesOnly=false;
				ImageButton bFavFolder = (ImageButton) findViewById(R.id.bFavFolder);
				bFavFolder.setImageResource(R.drawable.ic_folder_special_grey_24dp);
			}
		} else {
			favoriteFlags[imageIndex - 1] = true;
			++favoriteCount;
			bFav.setImageResource(R.drawable.ic_star_white_24dp);
		}
	}
	
	public void favorites(View v) {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "favorites");
		final ImageButton bFavFolder=(ImageButton) findViewById(R.id.bFavFolder);
		// Three cases: switch favorites mode off, switch it on when favorites exist, or show a
		// toast when there are none.
		if (favoritesOnly){
			favoritesOnly=false;
			bFavFolder.setImageResource(R.drawable.ic_folder_special_grey_24dp);
		}else if (favoriteCount>0) {
			favoritesOnly=true;
			bFavFolder.setImageResource(R.drawable.ic_folder_special_white_24dp);
			// Moves to the first favorite at or after the current image, wrapping past the end,
			// then shows it.
			while (!favoriteFlags[imageIndex-1]){
				nextImage();
			}
			updateImage();
		} else {
			Toast.makeText(this, getResources().getString(R.string.eFavorites), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onDestroy");

		// The count is saved only together with the flags. Otherwise an empty file is written, so
		// the next onCreate starts with fresh flags and a count of 0.
		String s=SerializeObject.serialize(favoriteFlags);
		if (s!=null && !s.equalsIgnoreCase("")) {
			SerializeObject.writeFile(getApplicationContext(),s, "savedata.dat");
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("iFavorites", favoriteCount);
			// Commit the edits!
			editor.apply();

		} else {
			SerializeObject.writeFile(getApplicationContext(),"", "savedata.dat");
		}
		ImageView imgbg = (ImageView) this.findViewById(R.id.imagen);
		ImageUtils.recycleImage(imgbg);
		try {
			// Replacing the layout with an empty View detaches the old views. Any exception here
			// is ignored.
			this.setContentView(new View(this));
		} catch(Exception e){
		}
		super.onDestroy();
	}
	
	/**
	 * Inflate the default menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onCreateOptionsMenu");

		getMenuInflater().inflate(R.menu.menu_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    protected void onResume() {
		Crashlytics.log(Log.DEBUG, "FotoActivity", "onResume");

    	super.onResume();
        // The folder icon is synced with favoritesOnly on every resume.
        final ImageButton bFavFolder=(ImageButton) findViewById(R.id.bFavFolder);
    	if (bFavFolder!=null) {
    	    if (!favoritesOnly) {
    	        bFavFolder.setImageResource(R.drawable.ic_folder_special_grey_24dp);
    	    } else {
    	        bFavFolder.setImageResource(R.drawable.ic_folder_special_white_24dp);
    	    }
    	}
    }
	
}
