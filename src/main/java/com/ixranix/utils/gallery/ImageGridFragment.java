/*
 * Shows every file in the app's folder under the public Pictures directory as a thumbnail grid and
 * opens the viewer at the tapped position. imageUris holds one file URI string per entry; onCreate
 * fills it, onResume rebuilds it, and the adapter reads it for its count and thumbnails, which
 * Universal Image Loader draws with a per-cell progress bar. The host activity must implement
 * GridChangeListener: after a rescan onResume asks it to refresh, and needsRefresh stops the
 * rescan from repeating until an item is tapped.
 */
package com.ixranix.utils.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ImageGridFragment extends AbstractGalleryFragment {

	// Interface
	public interface GridChangeListener {
		/**
		 * Called by the fragment after it rebuilds imageUris; the host decides how the grid is
		 * redrawn.
		 */
		public void refreshGrid();
	}
	
	// Atributos
	private final ArrayList<String> imageUris = new ArrayList<String>();
	/**
	 * Shared by every thumbnail: memory cache off, disk cache on, exact scaling to the cell, and
	 * RGB_565 at two bytes per pixel instead of four.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * False means the next onResume rescans and asks for a refresh; onResume sets it true and only
	 * an item tap sets it back to false.
	 */
	private boolean needsRefresh = false;
	private GridChangeListener listener;
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public void onAttach(Activity activity) {
		//
		// Tests
		//
		
		Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onAttach");
		super.onAttach(activity);
		try {
			// Fails at attach time if the host does not implement GridChangeListener, since
			// onResume calls it without a check.
			listener = (GridChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement GridChangeListener");
		}
	}
	
	// ----------------------------------------------------------------------------------
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		//
		// Creación de la opciones de la imagen
		//
		
		Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onCreate");
		super.onCreate(savedInstanceState);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// --------------------------------------------------------------- 
		
		//
		// Crea el arraylist de uris
		//
		
		// Directorio de imágenes
        final File  file = new File(
        	Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        	this.getResources().getString(R.string.tRoute)
        );
		
        // Añade las uris
		final File[]  files = file.listFiles();
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty and the grid blank.
		if (files != null) for (final File  f : files) 
			imageUris.add(Uri.fromFile(f).toString());        
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public void onResume() {
		
		//
		// Creación de la grid
		//
		
		Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onResume");
		super.onResume();
		// GalleryActivity's refreshGrid detaches and reattaches this fragment, which runs onResume
		// again; the flag makes that second pass skip the rescan so the two calls do not loop.
		if (!needsRefresh) {
			
			//
			// Actualiza la grid
			//
			
			// Reinicializa el arraylist 
			imageUris.clear();
			
			// Directorio de imágenes
			final File  file = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				this.getResources().getString(R.string.tRoute)
			);
			
			// Añade las uris al arraylist; sin imágenes se cierra la activity
			final File[]  files = file.listFiles();
			if (files != null) {
				// An existing but empty folder closes the host activity; a missing folder gives
				// null and only leaves the list empty.
				if (files.length == 0) getActivity().finish();
				for (final File  f : files) imageUris.add(Uri.fromFile(f)
					.toString());
			}
			
			// Avisa a la activity para refrescar la grid
			listener.refreshGrid();
			
			// Evitar ciclo eterno con el needsRefresh:
			needsRefresh = true;
		}
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		//
		// Creación de la vista
		//
		
		Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onCreateView");
		View rootView = inflater.inflate(R.layout.fr_image_grid, container, false);
		gridView = (GridView) rootView.findViewById(R.id.grid);
		// La grid view contiene items de tipo ImageView
		((GridView) gridView).setAdapter(new ImageGridAdapter());
		
		// Funcionalidad tocar en un item
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing the flag before opening the viewer makes the grid rescan when it
				// resumes, so files deleted in the viewer drop out.
				needsRefresh = false;
				openImageAt(position);
			}
		});
		return rootView;
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public void onDestroyView() {
		
		//
		// Destrucción de la vista
		//
		
		Crashlytics.log(Log.DEBUG, "ImageGridFragment", "onDestroyView");
		super.onDestroyView();
		// Recicla las views
		ImageUtils.recycleView(gridView);
		// onCreateView assigns a new grid when the view is rebuilt.
		gridView = null;
		// Ejecutar el Garbage Collector a lo bruto
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	// //////////////////////////////////////////////////////////////////////////////////
	
	// Clase para reciclar ItemViews
	static class ViewHolder {
		ImageView	imageView;
		ProgressBar	progressBar;
	}
	
	// //////////////////////////////////////////////////////////////////////////////////
	
	// Esta es la clase de la grilla
	public class ImageGridAdapter extends BaseAdapter {
		
		// Atributos
		private final	LayoutInflater inflater;
		
		// Constructor
		ImageGridAdapter() { inflater = LayoutInflater.from(getActivity()); }
		
		/**
		 * Reads the shared list directly, so the count follows each rescan once the grid is
		 * redrawn.
		 */
		@Override
		public int getCount() { return imageUris.size(); }

		/**
		 * Cells find their data by position in imageUris, so no item object is returned and the id
		 * is the position.
		 */
		@Override 
		public Object getItem(int position) { return null; }

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			
			// Reciclando
			ViewHolder holder;
			// A cell is inflated only when no recycled one is offered; its ViewHolder is stored as
			// the tag so reused cells skip the findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_grid_image, group, false);
				holder = new ViewHolder();
				assert convertView != null;
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
				convertView.setTag(holder);
			} else holder = (ViewHolder) convertView.getTag();

			// ImageLoader
			final ViewHolder viewHolder = holder;
			ImageLoader.getInstance()
				.displayImage(imageUris.get(position), holder.imageView, displayOptions, 
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						viewHolder.progressBar.setProgress(0);
						viewHolder.progressBar.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						viewHolder.progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewHolder.progressBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Converts the loaded amount to a percentage, e.g. 512 of 2048 gives 25;
						// the float product avoids integer division truncating partial values to
						// 0.
						viewHolder.progressBar.setProgress(Math.round(100.0f*current/total));
					}
				});
			return convertView;
		}
	}
}
// --------------------------------------------------------------------------------------
