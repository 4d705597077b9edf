package com.ixranix.utils.gallery;

import android.content.Intent;
import android.widget.AbsListView;

/** 
 * Fragment abstracto de previews que lo extiende ImageGridFragment.
 */
abstract class AbstractGalleryFragment extends BaseGalleryFragment {
	
	// Atributos
	protected	AbsListView  gridView;
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Método para inicializar el visualizador ViewPager con la posición de la imagen que 
	 * elegimos en la grid.
	 * @param position Índice del ítem de datos a visualizar.
	 */
	protected void openImageAt(int position) {
		// Le pasa la posición del ítem elegido al ViewPager.
		final Intent intent = new Intent(getActivity(), GalleryActivity.class);
		// Index 2 makes GalleryActivity show ViewPagerFragment, which receives these extras as its
		// arguments.
		intent.putExtra("com.ixranix.gallery.FRAGMENT_INDEX", 2);
		intent.putExtra("com.ixranix.gallery.IMAGE_POSITION", position);
		// Opens a new GalleryActivity on top instead of swapping fragments in the current one.
		startActivity(intent);
	}
}
