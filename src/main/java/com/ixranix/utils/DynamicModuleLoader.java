/*
 * Requests installation of a named module through installManager and turns the session updates
 * that stateListener receives into progress bar changes, toasts, analytics events and
 * CameraCallback calls. installModule records the module code, resets the progress bar, registers
 * stateListener and submits the request. The request's success callback stores the returned
 * Integer as sessionId, and the listener ignores any update whose a() differs from it. Within the
 * listener, only the statuses logged as INSTALLED, FAILED and CANCELED reach the callback.
 * registerListener and unregisterListener add and remove that same listener for callers that
 * manage it themselves.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.play.core.splitinstall.a;

import java.util.Set;

public class DynamicModuleLoader {

	/**
	 * Stays 0 until a request's success callback stores its Integer, so updates that arrive before
	 * then are compared against 0 or against the previous session's value.
	 */
	private int sessionId = 0;
	/**
	 * Overwritten by each installModule call, so only the most recent request's code is handed to
	 * onModuleInstalled.
	 */
	private int lastModuleCode = 0;
	private a installManager;
	private com.google.android.play.core.splitinstall.e stateListener;
	
	private Activity activity;
	private CameraCallback callback;
	private ProgressBar progressBar;

	public DynamicModuleLoader(Activity activity, CameraCallback callback, ProgressBar progressBar) {
		this.activity = activity;
		this.callback = callback;
		this.progressBar = progressBar;
		
		installManager = com.google.android.play.core.splitinstall.b.a( activity );

		stateListener = new com.google.android.play.core.splitinstall.e() {
			@Override
			public void a( com.google.android.play.core.splitinstall.d splitInstallSessionState ) {
				if ( splitInstallSessionState.a() == sessionId ) {
					switch ( splitInstallSessionState.b() ) {
						case 1:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.PENDING");
							if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
							break;
						case 2:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.DOWNLOADING");
							final long totalBytes = splitInstallSessionState.e();
							final long progress = splitInstallSessionState.d();
							if (progressBar != null) {
								progressBar.setVisibility(View.VISIBLE);
								// Percent done in integer arithmetic, for example 512 of 2048
								// bytes gives 100 * 512 / 2048 = 25.
								progressBar.setProgress((int) (100 * progress / totalBytes));
							}
							break;
						case 3:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.DOWNLOADED");
							break;
						case 4:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.INSTALLING");
							if (progressBar != null) progressBar.setIndeterminate(true);
							break;
						case 5:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.INSTALLED");
							EvLogger.getInstance().logCustom(new CustomEvent("DynamicModuleInstalled").putCustomAttribute("Module", splitInstallSessionState.f().get(0)));
							if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
							
							// Here this is the same object as stateListener, so it is removed
							// before the callback runs; installModule adds it again on the next
							// request.
							installManager.b( this );
							callback.onModuleInstalled(lastModuleCode);
							break;
						case 6:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.FAILED");
							
							if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
							Toast.makeText( activity, "Installation Failed. Error code: " + splitInstallSessionState.c(), Toast.LENGTH_SHORT).show();
							callback.onModuleNotInstalled();
							break;
						case 7:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.CANCELED");
							callback.onModuleNotInstalled();
							break;
						case 8:
							Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION");
							try {
								// Passes the state, the activity and request code 1001; a
								// SendIntentException is caught and ignored, and no callback is
								// made in this case.
								installManager.a(splitInstallSessionState, activity, 1001);
							} catch (IntentSender.SendIntentException e) {
							}
							break;
					}
				}
			}
		};
	}

	public Set<String> getInstalledModules() {
		Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "getInstalledModules");
		return installManager.a();
	}

	public void installModule(final String module, final int moduleCode) {
		Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "installModule");

		lastModuleCode = moduleCode;

		com.google.android.play.core.splitinstall.c request =
			com.google.android.play.core.splitinstall.c.a()
				.a( module )
				.a();

		EvLogger.getInstance().logCustom(new CustomEvent("DynamicModuleRequested").putCustomAttribute("Module", module));
		
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setIndeterminate(false);
		}
		
		// Added before the request is submitted; it is removed again either by the INSTALLED case
		// or by the failure listener below.
		installManager.a(stateListener);
		installManager.a( request )
			.a(new com.google.android.play.core.tasks.b<Integer>() {
				@Override
				public void a(Integer integer) {
					Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "successListener");
					// The Integer result becomes the id the listener matches against.
					sessionId = integer;
				}
			})
			.a(new com.google.android.play.core.tasks.a() {
				@Override
				public void a(Exception exception) {
					Crashlytics.log(Log.DEBUG, "DynamicModuleLoader", "failureListener");
					Crashlytics.logException(exception);
					// On a failed request the listener is removed here, since no INSTALLED update
					// will come to remove it.
					installManager.b( stateListener );
					Toast.makeText( activity, "Module installation failed" + exception.toString(), Toast.LENGTH_SHORT ).show();
					callback.onModuleNotInstalled();
				}
			});
	}
	
	public void registerListener() {
		// Adds the same stateListener that installModule adds, so matching it with
		// unregisterListener keeps the adds and removes balanced.
		installManager.a( stateListener );
	}
	
	public void unregisterListener() {
		installManager.b( stateListener );
	}
	
}
