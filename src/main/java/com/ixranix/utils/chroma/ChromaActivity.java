/*
 * Lets the user turn parts of an image transparent by tapping it, then hands the edited image back
 * to the caller as a PNG. onCreate loads the file named by the "image" extra into the view and
 * takes the shown bitmap as the working copy, with the destination taken from the "output" extra.
 * Each tap in onTouch maps the touch point into bitmap pixels, pushes a snapshot onto undoStack
 * and replaces bitmap with the result of an ImageUtils call picked by adjacentOnly, using the
 * tolerance from the seek bar. ok writes bitmap to outputUri and returns RESULT_OK, cancel returns
 * RESULT_CANCELED, and undo restores snapshots newest first.
 */
package com.ixranix.utils.chroma;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.R;
import com.ixranix.utils.ViewUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

public class ChromaActivity extends BaseActivity implements View.OnTouchListener, 
SeekBar.OnSeekBarChangeListener {
	
	// Variables
	private ImageView imageView;
	/**
	 * Colour tolerance passed to the transparency calls; it mirrors the seek bar progress and is
	 * assigned only in onProgressChanged.
	 */
	private int  tolerance;
	/**
	 * Working image: each edit replaces it with a new result, undo replaces it with a snapshot,
	 * and ok saves whatever it holds at that moment.
	 */
	private Bitmap bitmap;
	private Uri outputUri;
	/**
	 * Picks between the contiguous-area call and the whole-image call on each tap; it starts true
	 * to match the checkbox checked in onCreate.
	 */
	private boolean  adjacentOnly;
	/**
	 * Snapshots taken before each edit, newest last; onTouch trims it to 20 entries by dropping
	 * index 0, and undo pops from the end.
	 */
	private ArrayList<Bitmap>  undoStack = new ArrayList<Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//
		// Creación de la activity y los elementos
		//
		
		super.onCreate(savedInstanceState);
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onCreate");
		// ViewUtils.isRotated returning 1 selects the _h layout, so both layouts need every id
		// looked up below.
		final boolean  rotated = (ViewUtils.isRotated(this) == 1);
		if (rotated) setContentView(R.layout.activity_chroma_h);
		else setContentView(R.layout.activity_chroma);
		
		// --------------------------------------------------------------- 
		
		// Vistas
		imageView = (ImageView) findViewById(R.id.image_main);
		imageView.setOnTouchListener(this);
		
		SeekBar  seekBarTolerance = (SeekBar) findViewById(R.id.seekBarTolerance);
		// The listener is registered first because setProgress(25) reports through
		// onProgressChanged whenever it changes the bar's value, and that callback is the only
		// place tolerance is assigned.
		seekBarTolerance.setOnSeekBarChangeListener(this);
		seekBarTolerance.setProgress(25);
		
		CheckBox  cbAdjacent = (CheckBox) findViewById(R.id.cbAdjacent);
		cbAdjacent.setChecked(true);
		// Set directly so the flag matches the box checked above; cbAdjacent updates it afterwards
		// from the box's state.
		adjacentOnly = true;
		
		// Carga el bitmap original en imageView
		Bundle  extras = getIntent().getExtras();
		String  imagePath = extras.getString("image");
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onCreate: imagePath: " + imagePath);
		try {
			ImageUtils.loadFileIntoFittedView(new File(imagePath), imageView, true);
			// The working bitmap is the one the view ended up displaying, so edits and the saved
			// PNG use its pixels rather than a fresh decode of the file.
			bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		} catch (Throwable  tt) {
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onCreate: exception: " + tt.getMessage());
			Crashlytics.logException(tt);
			Toast.makeText(this, this.getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT)
				.show();
			// Any failure while loading, such as running out of memory, shows the memory error
			// message and ends the activity with RESULT_CANCELED.
			cancel(null);
		}
		
		// Carga la uri del fichero de salida
		outputUri = (Uri) extras.getParcelable("output");
		
		// Tests
		if (bitmap == null) {
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onCreate: bitmap is null");
			cancel(null);
		}
		if (outputUri == null) {
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onCreate: saveUri is null");
			cancel(null);
		}
		
		initialize();
	}
	
	// ----------------------------------------------------------------------------------
	
	public void ok(View view) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "ok");
		// Test
		if (bitmap == null) {
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "ok: bitmap is null");
			Toast.makeText(this, this.getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT)
				.show();
			cancel(null);
			return;
		}
		// Envía resultado a la activity y finaliza la actual
		try (OutputStream output = getContentResolver().openOutputStream(outputUri)) {
			// PNG is lossless, so compress ignores the quality argument 0; the try-with-resources
			// closes the stream before finish runs.
			bitmap.compress(CompressFormat.PNG, 0, output);
			// An embedded activity passes its result through its parent, so the result goes to
			// getParent when there is one; the intent carries outputUri under
			// MediaStore.EXTRA_OUTPUT.
			if (getParent() == null) setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, outputUri));
			else getParent().setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, outputUri));
		} catch (Throwable  tt) {
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "ok: exception: " + tt.getMessage());
			Crashlytics.logException(tt);
			Toast.makeText(this, this.getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT)
				.show();
			cancel(view);
		}
		finish();
	}
	
	// ----------------------------------------------------------------------------------
	
	public void cancel(View view) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "cancel");
		// Envía resultado a la activity y finaliza la actual
		if (getParent() == null) setResult(RESULT_CANCELED);
		else getParent().setResult(RESULT_CANCELED);
		finish();
	}
	
	// ----------------------------------------------------------------------------------
	
	public void cbAdjacent(View view) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "cbAdjacent");
		adjacentOnly = ((CheckBox) view).isChecked();
	}
	
	// ----------------------------------------------------------------------------------
	
	public void undo(View view) {
		//
		// Recupera la última acción
		//
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "undo: size: " + undoStack.size());
		if (undoStack.size() == 0) return;
		// Restores the newest snapshot and drops it from the stack, so repeated undos walk back
		// one tap at a time.
		bitmap = undoStack.get(undoStack.size()-1);
		undoStack.remove(undoStack.size()-1);
		imageView.setImageBitmap(bitmap);
		// Hides the undo button once nothing is left to restore; onTouch shows it again after the
		// next edit.
		if (undoStack.size() == 0) 
			((ImageView) findViewById(R.id.bUndo)).setVisibility(View.INVISIBLE);
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	protected void onDestroy() {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onDestroy");
		// Replaces the layout with an empty view before the base teardown runs, so the image view
		// is no longer part of the content view.
		setContentView(new View(this));
		super.onDestroy();
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touch of a gesture edits the image; returning true for every event keeps
		// the gesture with this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//
			// 1) Averigua las coordenadas del punto en el bitmap, deshaciendo el escalado 
			// de la imagen en pantalla
			//
			
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onTouch");
			
			// Test
			if (bitmap == null) {
				Crashlytics.log(Log.DEBUG, "ChromaActivity", "onTouch: bitmap is null");
				Toast.makeText(this, this.getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT)
					.show();
				cancel(null);
			}
			
			// Matrices
			Matrix  invMatrix = new Matrix();
			Matrix  matrix = imageView.getImageMatrix();
			// The image matrix maps bitmap pixels to view coordinates, so its inverse takes a
			// touch back into bitmap pixels; for a matrix that scales by 2 and shifts right by 10,
			// a touch at (30, 20) maps to (10, 10).
			matrix.invert(invMatrix);
			
			// Recupera las coordenadas
			float[]  coords = new float[2];
			coords[0] = event.getX();
			coords[1] = event.getY();
			invMatrix.mapPoints(coords);
			final int  xClick = Math.round(coords[0]);
			final int  yClick = Math.round(coords[1]);
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onTouch: X: " + xClick);
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onTouch: Y: " + yClick);
			
			// Tests
			int  width = 0;
			int  height = 0;
			try {
				width = bitmap.getWidth();
				height = bitmap.getHeight();
			} catch (NullPointerException  npe) {
				Crashlytics.log(Log.DEBUG, "ChromaActivity", "makeContiguousTransparent: exception: " + npe.getMessage());
				Crashlytics.logException(npe);
				cancel(null);
			}
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onTouch: width: " + width);
			Crashlytics.log(Log.DEBUG, "ChromaActivity", "onTouch: height: " + height);
			// Touches outside the bitmap, for example in the margins around a fitted image, are
			// consumed without an edit or an undo entry; with width 400, xClick 400 is already
			// outside.
			if (xClick < 0 || xClick >= width || yClick < 0 || yClick >= height) return true;
			
			//
			// 2) Copia a undo
			//
			
			undoStack.add(Bitmap.createBitmap(bitmap)); 
			// Past 20 entries the oldest snapshot is discarded, so at most the last 20 taps can be
			// undone.
			if (undoStack.size() > 20) undoStack.remove(0);
			
			//
			// 3) Elimina los píxels
			//
			
			// Identifica las áreas adyacentes o los píxels similares
			if (adjacentOnly) bitmap = ImageUtils.makeContiguousTransparent(
					bitmap, xClick, yClick, tolerance);
			else bitmap = ImageUtils.makeTransparentFromPixel(bitmap, xClick, yClick, tolerance);
			
			// Tests
			if (bitmap == null) {
				Toast.makeText(this, this.getResources().getString(R.string.eMemoria), Toast.LENGTH_SHORT)
					.show();
				cancel(null);
			}
			
			// Actualiza la imagen en pantalla y muestra el botón de deshacer
			imageView.setImageBitmap(bitmap);    
			((ImageView) findViewById(R.id.bUndo)).setVisibility(View.VISIBLE);
		}
		return true;
	}
	
	// SeekBar events
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onProgressChanged: " + progress);
		// Progress is used unchanged as the tolerance, so its range is the seek bar's range; a new
		// value affects only later taps.
		tolerance = progress;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onStartTrackingTouch");
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onStopTrackingTouch");
	}
	
	//
	// Menú
	//
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.menu_standard, menu);
		return true;
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Crashlytics.log(Log.DEBUG, "ChromaActivity", "onOptionsItemSelected");
		return (super.onOptionsItemSelected(item));
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	protected void hideAdsIfPurchased() {
		super.hideAdsIfPurchased();
		final SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final boolean  purchased = prefs.getBoolean("bAppComprada", false);
		if (purchased) {
			final LinearLayout  barAd = (LinearLayout) this.findViewById(R.id.b0);
			final RelativeLayout.LayoutParams  params = 
				(RelativeLayout.LayoutParams) barAd.getLayoutParams();
			// When the "bAppComprada" preference is true the b0 bar is pinned to the bottom of its
			// parent, whose layout params must be RelativeLayout ones for the cast.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			barAd.setLayoutParams(params);
		}
	}
}
// ----------------------------------------------------------------------------------------
