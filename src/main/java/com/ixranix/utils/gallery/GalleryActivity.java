package com.ixranix.utils.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.EvLogger;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.R;
import com.ixranix.utils.ShareUtils;
import com.ixranix.utils.ViewUtils;
import com.ixranix.utils.imageeffect.ImageEffectActivity;

import java.io.File;

/**
 * Shows either the image grid or the single-image pager, chosen by the FRAGMENT_INDEX extra. The
 * share, wallpaper, delete and effect buttons act on the pager's current image.
 */
public class GalleryActivity extends BaseActivity implements DialogInterface.OnClickListener, 
		ImageGridFragment.GridChangeListener {
	
	// Atributos
	private	String	dialogTag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	
		//
		// Creación de la activity
		//
		
        super.onCreate(savedInstanceState);
        Crashlytics.log(Log.DEBUG, "GalleryActivity", "onCreate");
		final boolean  rotated = (ViewUtils.isRotated(this) == 1);
		if (rotated) setContentView(R.layout.activity_gallery_h);
		else setContentView(R.layout.activity_gallery);
		
		//
		// Recupera el índice del fragment a crear
		//
		
		final Intent intent = getIntent();
		// A missing extra reads as 0. Any value other than 2 falls to the default branch, which is
		// the grid.
		final int   fragmentIndex = intent.getIntExtra("com.ixranix.gallery.FRAGMENT_INDEX", 0);
        final String  tag;
        Fragment  fragment;
        final int  title;
        switch (fragmentIndex) {
            
        // El grid de imágenes
        default:
            tag = ImageGridFragment.class.getSimpleName();
        	// Looking up by tag reuses the fragment the manager restored after recreation instead
        	// of adding a second copy.
        	fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
            	// Como el fragment ya existe en la jerarquía, ahora no es preciso crear 
            	// la instancia nueva otra vez.
            } else {
            	fragment = new ImageGridFragment();
            }
            // Fijando el título de la barra superior
            title = R.string.app_name;
            // Oculta los botones de navegación
        	((ImageButton) findViewById(R.id.bImageEffect)).setVisibility(View.INVISIBLE);
        	((ImageButton) findViewById(R.id.bWallpaper)).setVisibility(View.INVISIBLE);
        	((ImageButton) findViewById(R.id.bSend)).setVisibility(View.INVISIBLE);
        	((ImageButton) findViewById(R.id.bDelete)).setVisibility(View.INVISIBLE);
            break;
            
        // La visualización individual de imágenes
        case 2:
            tag = ViewPagerFragment.class.getSimpleName();
        	fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
            	// Como el fragment ya existe en la jerarquía, ahora no es preciso crear 
            	// la instancia nueva otra vez.
            } else {
            	fragment = new ViewPagerFragment();
            	// Only a new instance gets arguments; a restored one keeps its own. The extras
            	// carry IMAGE_POSITION from openImageAt.
            	fragment.setArguments(intent.getExtras());
            }
            // Fijando el título de la barra superior
            title = R.string.app_name;
            // Hace visible los botones de navegación
        	((ImageButton) findViewById(R.id.bImageEffect)).setVisibility(View.VISIBLE);
        	((ImageButton) findViewById(R.id.bWallpaper)).setVisibility(View.VISIBLE);
        	((ImageButton) findViewById(R.id.bSend)).setVisibility(View.VISIBLE);
        	((ImageButton) findViewById(R.id.bDelete)).setVisibility(View.VISIBLE);
            break;
        }
        
        // Fijamos el título de la barra
        setTitle(title);
        
		// Crear el fragment y cubrir el UI
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
			fragment, tag).commit();
		
		initialize();
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.menu_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Método llamado por pulsación del botón compartir de su barra de navegación. 
	 * Inicia el procedimiento para compartir la preview actual.
	 * @param view El botón que pulsó el usuario.
	 */
	public void send(View view) {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "send");
		// Recupera la uri del picker
		final String  tag = ViewPagerFragment.class.getSimpleName();
		// These button handlers look up the pager fragment by tag. The buttons are visible only in
		// the pager branch of onCreate.
		final ViewPagerFragment  viewPager = (ViewPagerFragment) 
				getSupportFragmentManager().findFragmentByTag(tag);
		// Compartir
		final String  uri = viewPager.getCurrentImageUri();
		// Only the path part of the Uri is passed on, so the current image is taken to be a local
		// file.
		final String  pathName = Uri.parse(uri).getPath();
		ShareUtils.shareImage(this, pathName);
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Método llamado por pulsación del botón wallpaper de su barra de navegación. 
	 * Usa la preview actual como wallpaper.
	 * @param view Instancia del botón que invocó el método.
	 */
	public void wallpaper(View view) {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "wallpaper");
		// Recupera la uri del picker
		final String  tag = ViewPagerFragment.class.getSimpleName();
		final ViewPagerFragment  viewPager = (ViewPagerFragment) 
				getSupportFragmentManager().findFragmentByTag(tag);
		final String  uri = viewPager.getCurrentImageUri();
		// Any failure while showing the wallpaper dialog ends in a toast and a "Wallpaper" event
		// with the result "Failed".
		try {
			// Llama al método
			final String  path = Uri.parse(uri).getPath();
			ImageUtils.showWallpaperDialog(this, path);
		} catch (Throwable  t) {
			// Tests
			Crashlytics.log(Log.DEBUG, "GalleryActivity", "wallpaper: exception: " + t.getMessage());
			Crashlytics.logException(t);
			// Manda el error a la UI
			Toast.makeText(this, this.getResources().getString(R.string.eWallpaper),
					Toast.LENGTH_SHORT).show();
			// Informes de error
			EvLogger.getInstance().logCustom(new CustomEvent("Wallpaper")
				.putCustomAttribute("Result", "Failed"));
		}
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Método llamado por pulsación del botón delete de su barra de navegación. Muestra un 
	 * cuadro de diálogo para que el usuario confirme la acción. Si el usuario responde 
	 * positivamente llama a el método deleteCurrentImage().
	 * @param view Botón delete que invocó al método:
	 * @see GalleryActivity#deleteCurrentImage()
	 */
	public void deleteImage(View view) {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage");
		//
		// Confirma en un cuadro de diálogo
		//
		
		// Crea el mensaje
		final AlertDialog  dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(this.getResources().getString(R.string.tDeleteImageT));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, 
			this.getResources().getString(android.R.string.ok), this);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
			this.getResources().getString(android.R.string.cancel), this);
		dialog.setMessage(this.getResources().getString(R.string.tDeleteImageD));
		
		// Muestra el mensaje y salimos
		dialogTag = "com.ixranix.gallery.DIALOG_DELETE_FILE";
		// The tag set just above lets onClick tell this dialog apart from others.
		dialog.show();
	}
	
	// ----------------------------------------------------------------------------------
	
	// Implementa OnClickListener
	
	/** 
	 * Implementación de la interface OnClickListener. Este método se usa al crear el 
	 * cuadro de diálogo que le solicita al usuario una confirmación para eliminar un 
	 * fichero de imágen.
	 * @param dialog El dialógo de la pantalla.
	 * @param which El botón pulsado (OK o Cancel).
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick");
		// Deletion needs both the positive button and the matching tag. The negative button only
		// logs.
		if ((which == DialogInterface.BUTTON_POSITIVE) && 
				dialogTag.equals("com.ixranix.gallery.DIALOG_DELETE_FILE")) {
			Crashlytics.log(Log.DEBUG, "GalleryActivity", "onClick: DIALOG_DELETE_FILE");
			deleteCurrentImage();
		}
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Elimina el fichero de imagen que se está visualizando, tras la confirmación del 
	 * usuario.
	 */
	private void deleteCurrentImage() {
		//
		// 1) Elimina el fichero
		//
		
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2");
		try {
			// Obtiene la uri mediante el fragment
			final String  tag = ViewPagerFragment.class.getSimpleName();
			final ViewPagerFragment  viewPager = (ViewPagerFragment) 
					getSupportFragmentManager().findFragmentByTag(tag);
			Uri  uri = Uri.parse(viewPager.getCurrentImageUri());
			// Objeto file
			File  file = new File(uri.getPath());
			// Elimina el fichero mediante content resolver
			int  nRowsDeleted = 0;
			try {
				// From KitKat on, the delete goes through the MediaStore row whose DATA column
				// equals the file path. The number of rows returned decides success.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					nRowsDeleted = this.getContentResolver().delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
							MediaStore.Images.Media.DATA + "=?", new String[] { file.getPath() });
				} else {
					// fallback
					boolean ok = file.delete();
					// On older versions the file is deleted directly and a success counts as one
					// row. The media-mounted broadcast asks for external storage to be rescanned.
					if (ok) {
						nRowsDeleted = 1;
						// update
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					}
				}
			} catch (Exception e) {
				// An exception leaves the count at 0, so the user sees the not-deleted message.
				Crashlytics.log(Log.DEBUG, "GalleryActivity", 
					"deleteImage2: exception: " + e.getMessage());
				Crashlytics.logException(e);
			}
			// Test
			if (nRowsDeleted > 0) {
				// El fichero se eliminó
				Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2: file deleted");
				// After a success, the activity goes back only when refreshAfterDelete returns
				// true.
				Toast.makeText(this, this.getResources().getString(R.string.tDeletedFile), 
						Toast.LENGTH_SHORT).show();
				// Informes
				EvLogger.getInstance().logCustom(new CustomEvent("Delete")
					.putCustomAttribute("Result Gallery", "OK"));
				// Vuelve atrás si el visor lo indica
				if (viewPager.refreshAfterDelete()) onBackPressed();
			} else {
				// El fichero NO se eliminó
				Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2: could not delete file");
				// Zero rows also covers the case where no MediaStore row matches the path.
				Toast.makeText(this, this.getResources().getString(R.string.tNonDeletedFile), 
						Toast.LENGTH_SHORT).show();
				// Informes
				EvLogger.getInstance().logCustom(new CustomEvent("Delete")
					.putCustomAttribute("Result Gallery", "Failed"));
			}
		} catch (Throwable  t) {
			// Avisa al usuario
			Crashlytics.log(Log.DEBUG, "GalleryActivity", "deleteImage2: exception: " + t.getMessage());
			// Reached when the pager fragment or its Uri fails before any delete was attempted.
			Crashlytics.logException(t);
			Toast.makeText(this, this.getResources().getString(R.string.tNonDeletedFile), 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Implementación de GridChangeListener (la callback de ImageGridFragment). Refresca 
	 * la grid de previews.
	 */
	@Override
	public void refreshGrid() {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "refreshGrid");
		// Refresca la grid
		final String  gridTag = ImageGridFragment.class.getSimpleName();
		// Detaching and then attaching in one transaction destroys and rebuilds the grid's view.
		// onCreateView then makes a fresh adapter over the current list.
		final ImageGridFragment  grid = (ImageGridFragment) getSupportFragmentManager()
				.findFragmentByTag(gridTag);
		final FragmentTransaction  transaction = getSupportFragmentManager()
				.beginTransaction();
		// Detach must come before attach, or the view is not rebuilt.
		transaction.detach(grid);
		transaction.attach(grid);
		transaction.commit();
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Método llamado por pulsación del botón imageEffect de su barra de navegación. 
	 * Abre ImageEffectActivity con la imagen actual.
	 * @param view Botón imageEffect que invocó al método.
	 */
	public void imageEffect(View view) {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "imageEffect");
		// Recupera la uri del picker
		final String  tag = ViewPagerFragment.class.getSimpleName();
		final ViewPagerFragment  viewPager = (ViewPagerFragment) 
				getSupportFragmentManager().findFragmentByTag(tag);
		final String  uri = viewPager.getCurrentImageUri();
		// Inicia el efecto
		try {
			final Intent intent = new Intent(this, ImageEffectActivity.class);
			intent.putExtra("image", Uri.parse(uri).getPath());
			startActivity(intent);
		} catch (Throwable  t) {
			// Tests
			Crashlytics.log(Log.DEBUG, "GalleryActivity", "imageEffect: exception: " + t.getMessage());
			Crashlytics.logException(t);
			// Manda el error a la UI
			Toast.makeText(this, getResources().getString(R.string.eErrorFichero), 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	protected void onDestroy() {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "onDestroy");	
		try {
			// Errors from replacing the content view are swallowed so that super.onDestroy always
			// runs.
			setContentView(new View(this));
		} catch (Exception  e) {
		}
		super.onDestroy();
	}
	
	// ----------------------------------------------------------------------------------
	
	/**
	 * Método llamado al pulsar el botón de la barra. Cierra la galería.
	 * @param view Botón de barra que se pulsó.
	 */
	public void start(View view) {
		Crashlytics.log(Log.DEBUG, "GalleryActivity", "start(View)");
		// Closes the gallery without setting a result.
		finish();
	}
	
	// ----------------------------------------------------------------------------------
	
	@Override
	protected void hideAdsIfPurchased() {
		super.hideAdsIfPurchased();
		final SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final boolean  purchased = prefs.getBoolean("bAppComprada", false);
		if (purchased) {
			// Only when "bAppComprada" is true is bar b1 pinned to the parent's bottom edge.
			final LinearLayout  barAd = (LinearLayout) this.findViewById(R.id.b1);
			final RelativeLayout.LayoutParams  params = 
				(RelativeLayout.LayoutParams) barAd.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			barAd.setLayoutParams(params);
		}
	}
}
