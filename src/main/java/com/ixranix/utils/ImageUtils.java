package com.ixranix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Static bitmap helpers. Most of them hold a full pixel array in memory at once.
 */
public class ImageUtils {

	/**
	 * Recycle and attempt to release resources from an image view.
	 */
	public static void recycleImage(ImageView image) {
		// A missing or non-bitmap drawable is ignored. The view keeps the recycled bitmap, so
		// callers here set a new one right after.
		try {
			( (BitmapDrawable) image.getDrawable() ).getBitmap().recycle();
		} catch ( Exception e ) { }
	}

	/**
	 * Calculate inSampleSize parameter to pass into decodeFile() or
	 * decodeResource() in BitmapFactory
	 */
	private static int calculateInSampleSize( BitmapFactory.Options options, int desiredWidth, int desiredHeight ) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
	
		if ( ( height > desiredHeight ) || ( width > desiredWidth ) ) {
	
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round( (float) height / (float) desiredHeight );
			final int widthRatio = Math.round( (float) width / (float) desiredWidth );
	
			// Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger
			// than or equal to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
	
		return inSampleSize;
	}

	/**
	 * Decode and sample down a bitmap (using an Android Resource for the image) from resources to the requested width and height.
	 *
	 * @return A bitmap sampled down from the original with the same aspect ratio and dimensions as considered desired (may be bigger than the desired size)
	 */
	public static Bitmap decodeSampledResource( final Resources resources, final int resourceId, final int desiredWidth, final int desiredHeight ) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
		BitmapFactory.decodeResource( resources, resourceId, options );
	
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize( options, desiredWidth, desiredHeight );
	
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// RGB_565 takes 2 bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
	
		return BitmapFactory.decodeResource( resources, resourceId, options );
	}

	/**
	 * Decode and sample down a bitmap (using a File for the image) to the requested width and height.
	 *
	 * @return A bitmap sampled down from the original with the same aspect ratio and dimensions as considered desired (may be bigger than the desired size)
	 */
	public static Bitmap decodeSampledFile( final File file, final int desiredWidth, final int desiredHeight ) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
	
		BitmapFactory.decodeFile( file.getPath(), options );
	
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize( options, desiredWidth, desiredHeight );
	
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
	
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile( file.getPath(), options );
	}

	/**
	 * Load (and potentially downsample and rotate) a bitmap (using an Android Resource for the image) from resources and load it into an image view.
	 */
	public static void loadResourceIntoView( final Resources resources, final int resId, final int desiredWidth, final int desiredHeight, final ImageView image, int rotation, final boolean recycle ) {
		if ( recycle ) {
			recycleImage( image );
		}
		Bitmap bm = decodeSampledResource( resources, resId, desiredWidth, desiredHeight );
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			// Builds a new bitmap. Angles that are not multiples of 90 enlarge it to the rotated
			// bounds.
			bm = Bitmap.createBitmap( bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		}
		image.setImageBitmap( bm );
	}

	/**
	 * Load (and potentially downsample) a bitmap (using a File for the image) from the specified file and load it into an image view.
	 */
	public static void loadFileIntoView( final File file, final int desiredWidth, final int desiredHeight, final ImageView image, final boolean recycle ) {

		if ( file != null ) {
			if ( recycle ) {
				recycleImage( image );
			}
			// A null decode result leaves the view empty.
			image.setImageBitmap( decodeSampledFile( file, desiredWidth, desiredHeight ) );
		}
	}

	/**
	 * Measure an image view and load the file into it, sized to the measured width and height
	 * (512 for a dimension that measures 128 or less).
	 */
	public static void loadFileIntoFittedView( final File file, final ImageView image, final boolean recycle ) {

		if ( file != null ) {

			// Measure the image to obtain width/height
			image.measure( 0, 0 );
			int height = 512;
			int width = 512;

			// Sizes of 128 or less, as from an empty view, fall back to 512.
			if ( image.getMeasuredHeight() > 128 ) {
				height = image.getMeasuredHeight();
			}
			if ( image.getMeasuredWidth() > 128 ) {
				width = image.getMeasuredWidth();
			}

			loadFileIntoView( file, width, height, image, recycle );

		}

	}

	/**
	 * Recycle and attempt to release resources from image views.
	 */
	public static void recycleView( final View v ) {
		if ( v != null ) {
			if ( v.getBackground() != null ) {
				// Drops the drawable's callback so the background no longer refers back to this
				// view.
				v.getBackground().setCallback( null );
			}
			if ( v instanceof ViewGroup ) {
				for ( int index = 0; index < ( (ViewGroup) v ).getChildCount(); index++ ) {
					// Children are handled before removeAllViews detaches them.
					recycleView( ( (ViewGroup) v ).getChildAt( index ) );
				}
				// Some ViewGroups, such as AdapterView, throw from removeAllViews; that is
				// ignored.
				try {
					( (ViewGroup) v ).removeAllViews();
				} catch ( Exception e ) {}
			}
		}
	}
	
	//Presents an AlertDialog which gives the user the option to set the image as their wallpaper
    public static void showWallpaperDialog( Activity activity, String path ) {
        Crashlytics.log(Log.DEBUG, "ImageUtils", "alertWallpaper");
        // Both buttons share one listener, which only acts on the positive one.
        final DialogInterface.OnClickListener wallpaperClickListener = new WallpaperClickListener( activity, path );
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getResources().getString(R.string.tWallpaperT));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(android.R.string.ok), wallpaperClickListener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(android.R.string.cancel), wallpaperClickListener);
        alertDialog.setMessage(activity.getResources().getString(R.string.tWallpaperD));
        alertDialog.show();
    }
    
    //This is the DialogInterface.OnClickListener used in showWallpaperDialog
    static class WallpaperClickListener implements DialogInterface.OnClickListener {
        Activity activity;
        String path;

        public WallpaperClickListener( Activity activity, String path  ) {
            this.activity = activity;
            this.path = path;
        }

        public void onClick( DialogInterface dialog, int which ) {
            Crashlytics.log(Log.DEBUG, "ImageUtils", "onClick(DialogInterface)");
            if ( which == DialogInterface.BUTTON_POSITIVE ) {
                // Catching Throwable also covers an OutOfMemoryError from decoding a large file.
                try {
                	setWallpaperFromPath( activity, path );
                    EvLogger.getInstance().logCustom(new CustomEvent("Wallpaper").putCustomAttribute("Result","OK"));
                } catch ( Throwable t ) {
                    //Problem setting the wallpaper.
                    Crashlytics.log(Log.DEBUG, "ImageUtils", "onClick: exception: " + t.getMessage());
                    Crashlytics.logException(t);
                    Toast.makeText( activity, activity.getResources().getString(R.string.eWallpaper), Toast.LENGTH_SHORT).show();
                    EvLogger.getInstance().logCustom(new CustomEvent("Wallpaper").putCustomAttribute("Result","Failed"));
                }
            }
        }
    }
    
    //Sets the given image file (file String) as the users wallpaper
	public static void setWallpaperFromPath( Activity activity, String file ) throws IOException {
		Crashlytics.log(Log.DEBUG, "ImageUtils", "setWallpaper (String)");
		Crashlytics.log(Log.DEBUG, "ImageUtils", "setWallpaper: imagePath: " + file);
		// Decoded at full size. An undecodable file becomes an IOException, so the dialog shows
		// its error toast.
		Bitmap finalBitmap = BitmapFactory.decodeFile( file );
		if( finalBitmap != null ) {
			setWallpaper( activity, finalBitmap );
		} else {
			Crashlytics.log(Log.DEBUG, "ImageUtils", "setWallpaper: finalBitmap is null" );
			throw new IOException("Cannot decode " + file);
		}
	}

	//Sets the given Bitmap as the users wallpaper
	public static void setWallpaper( Activity activity, Bitmap finalBitmap ) throws IOException {
		Crashlytics.log(Log.DEBUG, "ImageUtils", "setWallpaper (Bitmap)");
		WallpaperManager wm = WallpaperManager.getInstance( activity );

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );

		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		int desiredWidth = wm.getDesiredMinimumWidth();
		int desiredHeight = wm.getDesiredMinimumHeight();

		// A non-positive minimum width means no wallpaper size is set, so the screen size is used
		// for both sides.
		if ( desiredWidth <= 0 ) {
			desiredWidth = width;
			desiredHeight = height;
		}   						                            

		// Here we create the bitmap to draw to, in the RGB_565 format.
		Bitmap blankWallpaper = Bitmap.createBitmap( desiredWidth, desiredHeight, Bitmap.Config.RGB_565 );
		int cropWidth = finalBitmap.getWidth();
		int cropHeight = finalBitmap.getHeight(); 

		float scaleWidth = (float) width / (float) cropWidth;
		float scaleHeight = (float) height / (float) cropHeight;
		
		//Fit image to screen
		float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap( finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
		
		// Now we create a Canvas from our bitmap
		Canvas wpc = new Canvas(blankWallpaper);
		// Now we draw the bitmap centered to the canvas
		wpc.drawBitmap( resizedBitmap, ((float) blankWallpaper.getWidth() / 2) - ( (float) resizedBitmap.getWidth() / 2 ), ((float) blankWallpaper.getHeight() / 2) - ( (float) resizedBitmap.getHeight() / 2 ), null );
		wpc.save();

		// And finally set the wallpaper!
		wm.setBitmap( blankWallpaper );
	}
	
	/**
	 * Set pixels in a given RGB range to be transparent.
	 */
	public static Bitmap makeRgbRangeTransparent(Bitmap source, int r, int b, int g, int threshold) {

		Crashlytics.log(Log.DEBUG, "ImageUtils", "makeTransparent");
		
		int width = source.getWidth();
		int height = source.getHeight();
		
		Bitmap destination;
		
		try {
			// Output is always ARGB_8888 so the cleared pixels keep their transparency, whatever
			// the source config.
			destination = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			int[] pixels = new int[destination.getHeight() * destination.getWidth()];
			source.getPixels( pixels, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight() );
			for( int i = 0; i < destination.getHeight() * destination.getWidth(); i++) {
				// Inclusive per channel. r=200 with threshold 10 matches red 190 to 210. Alpha is
				// ignored, and matches anywhere in the image are cleared.
				if(Color.red(pixels[i]) <= r + threshold && Color.red(pixels[i]) >= r - threshold && Color.blue(pixels[i]) <= b + threshold && Color.blue(pixels[i]) >= b - threshold && Color.green(pixels[i]) <= g + threshold && Color.green(pixels[i]) >= g - threshold) {
					// Color.alpha(0) is 0, which is fully transparent black.
					pixels[i] = Color.alpha(0);
				}
			}
			destination.setPixels( pixels, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight() );
			
		} catch(OutOfMemoryError e) {
			Crashlytics.log(Log.DEBUG, "ImageUtils", "makeContiguousTransparent: exception: " + e.getMessage());
			Crashlytics.logException(e);
			return null;
		}

		return destination;
	}
	
	/**
	 * Make pixels with a similar color to the focused pixel transparent.
	 */
	public static Bitmap makeTransparentFromPixel(Bitmap bitmap, int imageX, int imageY, int threshold) {
		Crashlytics.log(Log.DEBUG, "ImageUtils", "makeTransparent");
		// imageX and imageY must lie inside the bitmap, or getPixel throws.
		int pixelColor = bitmap.getPixel(imageX, imageY);
		int r = Color.red(pixelColor);
		int b = Color.blue(pixelColor);
		int g = Color.green(pixelColor);

		return makeRgbRangeTransparent(bitmap, r, b, g, threshold);
	}
	
	/**
	 * Get whether a pixel that is not yet transparent lies within a color range of the specified RGB values.
	 */
	private static boolean isWithinColorRange(int[] pixels, int index, int r, int b, int g, int threshold) {
	
		boolean colorMatch = false;

		// Pixels already 0 count as done. This keeps the flood fill from queuing a pixel twice,
		// and it also skips source pixels that were 0 to begin with.
		if( pixels[index] != Color.alpha(0)) {
			if(Color.red(pixels[index]) <= r + threshold && Color.red(pixels[index]) >= r - threshold && Color.blue(pixels[index]) <= b + threshold && Color.blue(pixels[index]) >= b - threshold && Color.green(pixels[index]) <= g + threshold && Color.green(pixels[index]) >= g - threshold) {
				colorMatch = true;
			} 
		}
		
		return colorMatch;
	}
	
	/**
	 * Make pixel's neighbors transparent.
	 */
	public static void floodFillNeighbors(ArrayList<Point> transparentList, int[] pixels, int imageWidth, int imageHeight, int point_x, int point_y, int r, int b, int g, int threshold) {

		int pixelIndex = 0;
	
		//NW
		
		if( point_y > 0 && point_x > 0 ) {	
			// Row-major index y * width + x. For example, (5, 2) in a 100-wide image is 205. The
			// bounds checks keep every index inside the array.
			pixelIndex = (point_y - 1) * imageWidth + (point_x - 1);
	
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point(point_x - 1, point_y - 1); 
				transparentList.add(newPoint);
			}
		}
		
		//N
		if( point_y > 0 ) {	
			pixelIndex = (point_y - 1) * imageWidth + (point_x);		
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point(point_x, point_y -1); 
				transparentList.add(newPoint);
			}
		}
	
		//NE
		if( point_y > 0 && point_x < (imageWidth - 1) ) {	
			pixelIndex = (point_y - 1) * imageWidth + (point_x + 1);
	
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point(point_x + 1, point_y - 1); 
				transparentList.add(newPoint);
			}
		}
		
		//W
		
		if( point_x > 0 ) {	
			pixelIndex = (point_y) * imageWidth + (point_x - 1);
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point(point_x - 1, point_y); 
				transparentList.add(newPoint);
			}
		}
	
		//E
		if( point_x < (imageWidth - 1) ) {	
			pixelIndex = (point_y) * imageWidth + (point_x + 1);
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point(point_x + 1, point_y); 
				transparentList.add(newPoint);
			}
		}
	
		//SW
		
		if( point_y < (imageHeight - 1) && point_x > 0 ) {	
			pixelIndex = (point_y + 1) * imageWidth + (point_x - 1);
	
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point( point_x - 1, point_y + 1); 
				transparentList.add(newPoint);
			}
		}
	
		//S
		if( point_y < (imageHeight - 1) ) {	
			pixelIndex = ( point_y + 1) * imageWidth + (point_x);
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point(point_x, point_y + 1); 
				transparentList.add(newPoint);
			}
		}
		
		//SE
		if( point_y < (imageHeight - 1) && point_x < (imageWidth - 1) ) {	
			pixelIndex = (point_y + 1) * imageWidth + (point_x + 1);
	
			if( isWithinColorRange(pixels, pixelIndex, r, b, g, threshold) ) {
				pixels[pixelIndex] = Color.alpha(0);
				Point newPoint = new Point( point_x + 1, point_y + 1); 
				transparentList.add(newPoint);
			}
		}
	}
	
	/**
	 * Get rid of similar neighboring colors in an image until the entire colored part of 
	 * the part of the image is made transparent. Only works like the magic wand tool in
	 * Photoshop where the entire colored part has to be contiguous. Use
	 * makeTransparentFromPixel for images that have similar colors in disjointed sections (eg
	 * text with letters that aren't connected).
	 */
	public static Bitmap makeContiguousTransparent(Bitmap source, int imageX, int imageY, int threshold) {
		
		Crashlytics.log(Log.DEBUG, "ImageUtils", "makeContiguousTransparent");

		//---- Determine Seed Point:

		int pixelColor = source.getPixel(imageX, imageY);
		int r = Color.red(pixelColor);
		int b = Color.blue(pixelColor);
		int g = Color.green(pixelColor);

		int width = source.getWidth();
		int height = source.getHeight();

		Bitmap destination;

		try {
			destination = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			if( destination == null) {
				return null;
			}

			int[] pixels = new int[destination.getHeight() * destination.getWidth()];
			source.getPixels( pixels, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight() );

			//---- Prepare a list of to-be-transparent Points
			ArrayList<Point> transparentPixelList = new ArrayList<Point>();
			Point originPixelPoint = new Point(imageX, imageY);
			transparentPixelList.add(originPixelPoint);

			int tempIndex = (imageY) * width + (imageX);
			// The seed is cleared before the loop so no neighbour queues it again.
			pixels[tempIndex] = Color.alpha(0); //Point is starting transparent pixel

			//---- Logic for floodfill algorithm

			int floodFillPixelIndex = 0;
			// The list works as a queue through a read index rather than removal. It ends holding
			// one Point per cleared pixel, so memory grows with the region size. The seed
			// guarantees at least one pass.
			do {	
				originPixelPoint = transparentPixelList.get(floodFillPixelIndex);
				floodFillNeighbors(transparentPixelList,  pixels, width, height, originPixelPoint.x, originPixelPoint.y, r, b, g, threshold);
				floodFillPixelIndex++;
				
			} while( floodFillPixelIndex < transparentPixelList.size() );

			destination.setPixels( pixels, 0, destination.getWidth(), 0, 0, destination.getWidth(), destination.getHeight() );

		} catch(OutOfMemoryError e) {
			Crashlytics.log(Log.DEBUG, "ImageUtils", "makeContiguousTransparent: exception: " + e.getMessage());
			Crashlytics.logException(e);
			return null;
		}

		return destination;
	} 
	
	/**
	 * Scale a bitmap to fit a given width, but maintain relative aspect ratio.
	 */
	public static Bitmap scaleBitmapKeepAspect(Bitmap bitmap, int fitWidth) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		float aspectRatio = (float) w / (float) h;
		
		if (aspectRatio > 0.0F) {
			// For example, 800x600 fit to 400 gives an aspect of 1.333 and 400x300. Heights are
			// truncated, so 1000x333 fit to 100 gives 33.
			h = (int) (fitWidth / aspectRatio);
			w = fitWidth;
		} else {
			h = fitWidth; 
			w = (int) (fitWidth * aspectRatio);     
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

}
