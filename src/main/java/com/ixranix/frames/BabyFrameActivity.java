/*
 * Builds the main frame screen, where images become cards in a collage laid over the frame art,
 * and the frame area can be rendered to a JPEG to save, share or set as wallpaper. A picked photo
 * is handed to the chroma screen through the cache file "photo", and the chroma screen's result
 * comes back through "chroma.png". A sticker comes from an on-demand module. Each result arrives
 * in onActivityResult, which routes it by one of three request codes to addToCollage. initialize
 * creates dynamicModuleLoader, so it must have run before stickers, onResume or onPause, since
 * each of them dereferences the loader.
 */
package com.ixranix.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.collage.CollageFingerView;

import com.crashlytics.android.Crashlytics;
import com.ixranix.frames.baby1.R;
import com.ixranix.utils.AboutActivity;
import com.ixranix.utils.CameraCallback;
import com.ixranix.utils.DynamicModuleLoader;
import com.ixranix.utils.FileUtils;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.ShareUtils;
import com.ixranix.utils.ThemeHelper;
import com.ixranix.utils.chroma.ChromaActivity;
import com.ixranix.utils.gallery.GalleryActivity;
import com.ixranix.utils.images.FotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Passed as the second argument to DynamicModuleLoader in initialize, so install outcomes come
 * back through onModuleInstalled and onModuleNotInstalled.
 */
public class BabyFrameActivity extends FotoActivity implements CameraCallback {

	/**
	 * Request codes must stay distinct: onActivityResult tells the returning screen apart by them,
	 * and any other code falls through to the superclass. A code also used by FotoActivity would
	 * be caught here instead.
	 */
	private static final int REQUEST_PHOTO = 1;
	private static final int REQUEST_CHROMA = 2;
	private static final int REQUEST_STICKERS = 3;

	/**
	 * Null until initialize runs.
	 */
	private DynamicModuleLoader dynamicModuleLoader;

	/**
	 * Before setContentView: drawer entries and the tutorial on a first run.
	 */
	protected void preInitialize() {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "preInitialize");

		enableReview();
		// Help in the options menu opens the tutorial, so it can still be replayed after
		// tutorialEnabled has been turned off.
		getOptionsMenuHandler().setAboutActivity(AboutActivity.class);
		getOptionsMenuHandler().setHelpActivity(TutorialActivity.class);
		// the tutorial turns it off
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorialEnabled", true)) {
			// The flag defaults to true, so a fresh install opens the tutorial once;
			// tutorialOnFirstRun shows that a second start opens nothing.
			startActivity(new Intent(this, TutorialActivity.class));
		}
	}

	@Override
	protected void initialize() {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "initialize");

		super.initialize();
		getNavDrawerManager().setAboutActivity(AboutActivity.class);
		// The activity is both context and callback here; the progress bar is handed to the loader
		// to use during installs.
		dynamicModuleLoader = new DynamicModuleLoader(this, this, (ProgressBar) findViewById(R.id.progressBar));
	}

	public void photo(View v) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "photo");
		// Any image type from the system content picker; the chosen Uri comes back as
		// data.getData() under REQUEST_PHOTO.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void stickers(View v) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "stickers");
		// Both branches use REQUEST_STICKERS, so the chosen sticker returns under that code
		// whether or not an install was needed first.
		if (dynamicModuleLoader.getInstalledModules().contains("dyn_stickers")) {
			// already installed: open it as the install callback does
			onModuleInstalled(REQUEST_STICKERS);
		} else {
			dynamicModuleLoader.installModule("dyn_stickers", REQUEST_STICKERS);
		}
	}

	/**
	 * The sticker module got installed.
	 */
	@Override
	public void onModuleInstalled(int code) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "onModuleInstalled");
		// The sticker screen lives in the module, so it is named by string. code is the request
		// code given to installModule, which routes its result to the REQUEST_STICKERS branch of
		// onActivityResult.
		startActivityForResult(new Intent().setClassName(this, "com.ixranix.dynamic.stickers.AccessoryActivity"), code);
	}

	/**
	 * The module install failed or was cancelled.
	 */
	@Override
	public void onModuleNotInstalled() {
		// Only logs: the user stays on the frame screen and sees no message.
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "onModuleNotInstalled");
	}

	/**
	 * Draws the frame area into a JPEG in the gallery folder and returns its path (null on error).
	 */
	public String save(View v) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "save");
		ViewGroup frame = (ViewGroup) findViewById(R.id.frame);
		// a focused card shows its handles: no card keeps or takes the focus while it is drawn
		int focusability = frame.getDescendantFocusability();
		// Blocking descendants and then clearing focus takes the focus off any card; restoring the
		// old setting lets cards take focus again on the next touch.
		frame.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		frame.clearFocus();
		frame.setDescendantFocusability(focusability);
		// The bitmap matches the frame's laid-out size; if the frame is not laid out yet (width or
		// height 0), createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White goes down first because JPEG has no alpha: transparent parts of the frame art and
		// cards come out white, which saveWritesFramePixels checks where the handles stand.
		canvas.drawColor(Color.WHITE);
		frame.draw(canvas);

		// saveWritesFramePixels finds this file under Pictures in the tRoute folder, named IMG_
		// followed by eight digits, an underscore and six digits, with a .jpg extension.
		File file = FileUtils.getOutputMediaFile(getString(R.string.tRoute), null);
		try (OutputStream out = new FileOutputStream(file)) {
			// Only an IOException, from opening the file or closing the stream, takes the error
			// branch; the boolean returned by compress is not checked.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "save: exception: " + e.getMessage());
			Crashlytics.logException(e);
			Toast.makeText(this, getString(R.string.eErrorFichero), Toast.LENGTH_SHORT).show();
			// The error toast has already been shown; null tells send and wallpaper to stop there.
			return null;
		}
		// Scanning adds the new file to the media store, so gallery apps list it.
		MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
		Toast.makeText(this, getString(R.string.tSaved), Toast.LENGTH_SHORT).show();
		return file.getPath();
	}

	@Override
	public void send(View v) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "send");
		// Every send writes a new file first and then shares that path; save's toasts appear in
		// either case.
		String path = save(v);
		if (path != null) {
			ShareUtils.shareImage(this, path);
		}
	}

	@Override
	public void wallpaper(View v) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "wallpaper");
		String path = save(v);
		if (path != null) {
			// The wallpaper is set only after the user confirms the dialog, as
			// wallpaperAfterConfirm checks.
			ImageUtils.showWallpaperDialog(this, path);
		}
	}

	public void gallery(View v) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "gallery");
		startActivity(new Intent(this, GalleryActivity.class));
	}

	/**
	 * Copies the picked image to the cache and opens it in the chroma screen.
	 */
	private void startChroma(Uri uri) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "startChroma");
		// The cache name is fixed, so each pick overwrites the previous copy.
		File photo = new File(getCacheDir(), "photo");
		// The picker returns a content Uri, while ChromaActivity takes a file path in the "image"
		// extra, so the bytes are copied into the cache file.
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(photo)) {
			byte[] buffer = new byte[8192];
			int n;
			// The loop ends at the end of the stream, where read returns -1.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "startChroma: exception: " + e.getMessage());
			Crashlytics.logException(e);
			Toast.makeText(this, getString(R.string.eErrorFichero), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, ChromaActivity.class);
		intent.putExtra("image", photo.getPath());
		// onActivityResult reads chroma.png back under REQUEST_CHROMA, so this name and the one
		// read there must stay the same.
		intent.putExtra("output", Uri.fromFile(new File(getCacheDir(), "chroma.png")));
		startActivityForResult(intent, REQUEST_CHROMA);
	}

	/**
	 * Adds the image as a new card of the collage.
	 */
	private void addToCollage(Bitmap bitmap) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "addToCollage");
		CollageFingerView collage = (CollageFingerView) findViewById(R.id.collage);
		collage.addImage(bitmap);
		// Scheme 3 runs after every add, so the new card fills the collage while earlier cards
		// keep their places, as CollageTest checks.
		collage.arrangeCards(3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "onActivityResult");
		// The frame's current width and height are passed to the decoders as the target size for
		// each added image.
		View frame = findViewById(R.id.frame);
		if (requestCode == REQUEST_PHOTO) {
			if (resultCode == RESULT_OK) {
				// data is read only on RESULT_OK; a cancelled pick ends the chain here.
				startChroma(data.getData());
			}
		} else if (requestCode == REQUEST_CHROMA) {
			if (resultCode == RESULT_OK) {
				addToCollage(ImageUtils.decodeSampledFile(new File(getCacheDir(), "chroma.png"), frame.getWidth(), frame.getHeight()));
			}
		} else if (requestCode == REQUEST_STICKERS) {
			if (resultCode == RESULT_OK) {
				// The sticker screen returns a drawable resource id in the "accessory" extra; 0 is
				// used if the extra is absent.
				addToCollage(ImageUtils.decodeSampledResource(getResources(), data.getIntExtra("accessory", 0), frame.getWidth(), frame.getHeight()));
			}
		} else {
			// Codes not owned by this class go on to FotoActivity.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "onResume");

		super.onResume();
		// a theme chosen in settings shows on return
		ThemeHelper.recreateIfThemeChanged(this);
		// Registered here and unregistered in onPause before super.onPause, so install callbacks
		// arrive only while the screen is resumed; themeChangeRecreates shows the recreate call
		// above finishing and restarting the activity.
		dynamicModuleLoader.registerListener();
	}

	@Override
	protected void onPause() {
		Crashlytics.log(Log.DEBUG, "BabyFrameActivity", "onPause");

		dynamicModuleLoader.unregisterListener();
		super.onPause();
	}
}
