package com.ixranix.utils.gallery;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.ixranix.utils.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

/** 
 * Fragment visor de imágenes a pantalla completa (una por página).
 */
public class ViewPagerFragment extends BaseGalleryFragment {
	
	// Atributos
	private final ArrayList<String> imageUris = new ArrayList<String>();
	/**
	 * Shared by every page; it is built in onCreate, before any page is created.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Null until onCreateView runs, so getCurrentImageUri and refreshAfterDelete need the view to
	 * exist.
	 */
	private ViewPager pager;
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Crashlytics.log(Log.DEBUG, "ViewPagerFragment", "onCreate");
		super.onCreate(savedInstanceState);
		// A missing URI shows ic_empty and a failed load shows ic_error. resetViewBeforeLoading
		// clears the ImageView first, and EXIF orientation is applied. RGB_565 uses 2 bytes per
		// pixel instead of ARGB_8888's 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Listing here fills imageUris before onCreateView gives the pager its adapter.
		listImages();
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Crashlytics.log(Log.DEBUG, "ViewPagerFragment", "onCreateView");
		View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// Abre en la imagen elegida en la grid
		pager.setCurrentItem(getArguments().getInt("com.ixranix.gallery.IMAGE_POSITION", 0));
		return rootView;
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Devuelve la uri de la imagen que se está visualizando.
	 * @return La uri (file://) de la imagen actual.
	 */
	public String getCurrentImageUri() {
		Crashlytics.log(Log.DEBUG, "ViewPagerFragment", "getCurrentImageUri");
		// Throws when the list is empty, e.g. once refreshAfterDelete has returned true.
		return imageUris.get(pager.getCurrentItem());
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Vuelve a leer las imágenes tras eliminar una.
	 * @return true si no queda ninguna imagen.
	 */
	public boolean refreshAfterDelete() {
		Crashlytics.log(Log.DEBUG, "ViewPagerFragment", "refreshAfterDelete");
		// The list is refilled in place, so the adapter, which reads imageUris directly, sees the
		// new contents.
		listImages();
		if (imageUris.isEmpty()) return true;
		// ViewPager throws if it finds the page count changed without this call; together with
		// POSITION_NONE it rebuilds every page.
		pager.getAdapter().notifyDataSetChanged();
		return false;
	}
	
	// ----------------------------------------------------------------------------------
	
	// Crea el arraylist de uris, como ImageGridFragment
	private void listImages() {
		// Clearing first makes a re-read replace the entries instead of appending duplicates.
		imageUris.clear();
		
		// Directorio de imágenes
		final File  file = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			this.getResources().getString(R.string.tRoute)
		);
		
		// Añade las uris
		final File[]  files = file.listFiles();
		// listFiles returns null for a missing or unreadable folder, which leaves the list empty;
		// the order of entries is not guaranteed.
		if (files != null) for (final File  f : files) 
			imageUris.add(Uri.fromFile(f).toString());
	}
	
	// //////////////////////////////////////////////////////////////////////////////////
	
	// Esta es la clase de las páginas
	private class ImagePagerAdapter extends PagerAdapter {
		
		// Atributos
		private final	LayoutInflater inflater;
		
		// Constructor
		ImagePagerAdapter() { inflater = LayoutInflater.from(getActivity()); }
		
		@Override
		public int getCount() { return imageUris.size(); }
		
		/**
		 * instantiateItem returns the page view itself as the key, so identity is the whole test.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) { return view == object; }
		
		// Las páginas se vuelven a crear tras notifyDataSetChanged
		@Override
		public int getItemPosition(Object object) { return POSITION_NONE; }
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same page view that instantiateItem added.
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Not attached at inflation; the page is added to the container below.
			final View  page = inflater.inflate(R.layout.item_grid_image, container, false);
			final ImageView  imageView = (ImageView) page.findViewById(R.id.image);
			final ProgressBar  progressBar = (ProgressBar) page.findViewById(R.id.progress);
			
			// ImageLoader
			ImageLoader.getInstance()
				.displayImage(imageUris.get(position), imageView, displayOptions, 
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The bar shows while loading and is hidden on both failure and
						// completion, so it never stays on screen after a load ends.
						progressBar.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}
				});
			// ViewPager lays pages out by their position, so the child index 0 does not set the
			// page order.
			container.addView(page, 0);
			return page;
		}
	}
}
