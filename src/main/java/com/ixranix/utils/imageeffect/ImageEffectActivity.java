/*
 * Loads the image at the path in the "image" extra, lets the user apply a grayscale or sepia
 * colour matrix, and on ok writes what is shown as a new JPEG in the gallery folder before
 * finishing with RESULT_OK. original is set only in onCreate, and each effect redraws from it into
 * a fresh bitmap, so effects replace each other instead of stacking. cancel and a failed save
 * finish without setting a result, so the caller gets the default RESULT_CANCELED.
 */
package com.ixranix.utils.imageeffect;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.FileUtils;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageEffectActivity extends BaseActivity {
	
	// Variables
	private ImageView imageView;
	/**
	 * The loaded bitmap, taken from the ImageView; every effect draws from it.
	 */
	private Bitmap original;
	/**
	 * What ok saves: original until an effect is applied, then the output of the latest effect.
	 */
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//
		// Creación de la activity y los elementos
		//
		
		super.onCreate(savedInstanceState);
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate");
		setContentView(R.layout.activity_image_effect);
		initialize();
		
		// Carga el bitmap original en imageView
		imageView = (ImageView) findViewById(R.id.image);
		final String  imagePath = getIntent().getStringExtra("image");
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate: imagePath: " + imagePath);
		try {
			// A missing extra makes new File throw NullPointerException, which the catch below
			// handles like any load failure.
			ImageUtils.loadFileIntoFittedView(new File(imagePath), imageView, true);
			// Expects the loader to have put a BitmapDrawable in the view; any other drawable type
			// throws ClassCastException, which is also caught.
			original = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		} catch (Throwable  tt) {
			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate: exception: " + tt.getMessage());
			Crashlytics.logException(tt);
		}
		
		// Tests
		if (original == null) {
			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "onCreate: bitmap is null");
			Toast.makeText(this, this.getResources().getString(R.string.eErrorFichero), Toast.LENGTH_SHORT)
				.show();
			// finish only marks the activity to close; the code below still runs and sets bitmap
			// to null.
			finish();
		}
		bitmap = original;
	}
	
	// ----------------------------------------------------------------------------------
	
	public void grayscale(View view) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "grayscale");
		final ColorMatrix  matrix = new ColorMatrix();
		// Saturation 0 maps each pixel to its weighted grey.
		matrix.setSaturation(0);
		applyEffect(matrix);
	}
	
	// ----------------------------------------------------------------------------------
	
	public void sepia(View view) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "sepia");
		final ColorMatrix  matrix = new ColorMatrix();
		matrix.setSaturation(0);
		final ColorMatrix  tint = new ColorMatrix();
		tint.setScale(1f, 0.95f, 0.82f, 1f);
		// postConcat applies the tint after the desaturation: a grey value g becomes (g, 0.95g,
		// 0.82g), so 200 becomes (200, 190, 164).
		matrix.postConcat(tint);
		applyEffect(matrix);
	}
	
	// ----------------------------------------------------------------------------------
	
	// Pinta el bitmap original con la matriz de color y lo muestra
	private void applyEffect(ColorMatrix matrix) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "applyEffect");
		// Same pixel size as original, so the saved JPEG keeps the loaded image's dimensions.
		bitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
		final Paint  paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(bitmap).drawBitmap(original, 0, 0, paint);
		imageView.setImageBitmap(bitmap);
	}
	
	// ----------------------------------------------------------------------------------
	
	public void ok(View view) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "ok");
		// Guarda la imagen mostrada como una nueva imagen de la galería
		try (OutputStream output = new FileOutputStream(FileUtils.getOutputMediaFile(getString(R.string.tRoute), "effect"))) {
			bitmap.compress(CompressFormat.JPEG, 100, output);
			Toast.makeText(this, this.getResources().getString(R.string.tSaved), Toast.LENGTH_SHORT)
				.show();
			// Reached only if opening the file and compressing did not throw.
			setResult(RESULT_OK);
		} catch (Throwable  tt) {
			Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "ok: exception: " + tt.getMessage());
			Crashlytics.logException(tt);
			Toast.makeText(this, this.getResources().getString(R.string.eErrorFichero), Toast.LENGTH_SHORT)
				.show();
		}
		// Runs on both paths; after an error no result is set.
		finish();
	}
	
	// ----------------------------------------------------------------------------------
	
	public void cancel(View view) {
		Crashlytics.log(Log.DEBUG, "ImageEffectActivity", "cancel");
		finish();
	}
}
