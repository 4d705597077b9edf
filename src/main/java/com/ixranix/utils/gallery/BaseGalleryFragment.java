package com.ixranix.utils.gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** 
 * Fragment base de la galería.
 */
abstract class BaseGalleryFragment extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every gallery fragment inherits this, so none of them adds options menu items.
		super.onCreate(savedInstanceState);
		// Desactiva el menú en este Fragment y los futuros que lo hereden
		setHasOptionsMenu(false);
	}
}
