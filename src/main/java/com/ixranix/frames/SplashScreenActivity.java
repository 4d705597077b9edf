/*
 * Shows a portrait splash screen and then opens MainActivity by one of two routes. Unless the
 * stored purchase flag is set or the adMobSplash string is empty, an interstitial ad is loaded.
 * The listener shows it once it loads and moves on when it fails to load or is closed. On the
 * other route a timer starts MainActivity after 3000 ms. Both routes call finish, so the splash
 * does not stay on the back stack.
 */
package com.ixranix.frames;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.ixranix.frames.baby1.R;
import com.ixranix.utils.EvLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppCompatActivity
{
	/**
	 * Created in loadInterstitialAd; the listener reads it in onAdLoaded to show the ad.
	 */
	private InterstitialAd interstitialAd = null;
	private Timer timer = null;
	
	/**
	 * Logs each ad lifecycle step. A load failure and a close both lead to MainActivity, while
	 * opening the ad and leaving the app only log.
	 */
	private class InterstitialListener extends AdListener
	{				
		@Override
	    public void onAdLoaded()
	    {
			Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onAdLoaded");
			EvLogger.getInstance().logCustom(new CustomEvent("SplashAdLoaded").putCustomAttribute("Loaded", "Yes"));
			interstitialAd.show();
	    }

		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onAdFailedToLoad");
			EvLogger.getInstance().logCustom(new CustomEvent("SplashAdLoaded").putCustomAttribute("Loaded", "No"));

			// With no ad the user moves straight on, the same path as a closed ad.
			Intent inte = new Intent().setClass(SplashScreenActivity.this, MainActivity.class);
			startActivity(inte);
			finish();
		}
		
		@Override
	    public void onAdOpened()
		{
			Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onAdOpened");
			EvLogger.getInstance().logCustom(new CustomEvent("SplashAdOpened"));
		}
		
		@Override
	    public void onAdClosed()
		{
			Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onAdClosed");
			EvLogger.getInstance().logCustom(new CustomEvent("SplashAdClosed").putCustomAttribute("Mode", "Closed"));
			Intent inte = new Intent().setClass(SplashScreenActivity.this, MainActivity.class);
			startActivity(inte);
			finish();
	    }
		
		@Override
	    public void onAdLeftApplication()
	    {
			Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onAdLeftApplication");
			EvLogger.getInstance().logCustom(new CustomEvent("SplashAdClosed").putCustomAttribute("Mode", "Left"));
	    }
    }
	
	private void loadInterstitialAd()
	{
		Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "iniciaAdMobInterstitial");

		interstitialAd = new InterstitialAd(this);
		// The ad unit comes from the adMobSplash string, which onCreate has already checked is not
		// empty.
		interstitialAd.setAdUnitId(this.getString(R.string.adMobSplash));
		
		AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		.build();

		// The listener is set before loadAd is called, so the load result goes to
		// InterstitialListener.
		interstitialAd.setAdListener(new InterstitialListener());
		interstitialAd.loadAd(adRequest);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{					
		// The logger must exist before Fabric.with, which receives EvLogger.getInstance() as its
		// answers kit. With DEBUG false the logger is created enabled and Crashlytics core is left
		// on.
		EvLogger.init(!BuildConfig.DEBUG);

		CrashlyticsCore crashlyticsKit = new CrashlyticsCore.Builder()
		.disabled(BuildConfig.DEBUG)
		.build();
		
    	Fabric.with(this, new Crashlytics.Builder().core(crashlyticsKit).answers(EvLogger.getInstance()).build());

		Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onCreate");
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_splash);
		
		// Runs on the Timer's own thread, not the UI thread. It starts MainActivity and finishes
		// the splash.
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				Intent inte = new Intent().setClass(SplashScreenActivity.this, MainActivity.class);
				startActivity(inte);
		    	finish();
			}
		};
		
		// AdMob is initialized with the adMobMain string before any interstitial is requested.
		MobileAds.initialize(getApplicationContext(), getString(R.string.adMobMain));
		
		//Sin compra y con anuncio configurado se carga el intersticial; si no, se espera 3 s
	    if
		(
			!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("bAppComprada", false)
				&& this.getString(R.string.adMobSplash).length() > 0
		)
			loadInterstitialAd();
		else
			(timer = new Timer()).schedule(task, 3000);
	}


	@Override
	protected void onStart()
	{
		Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onStart");
		super.onStart();
	}


	@Override
	protected void onStop()
	{
		Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onStop");
		super.onStop();
	}
		
	@Override
	protected void onResume()
	{
		Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onResume");
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		Crashlytics.log(Log.DEBUG, "SplashScreenActivity", "onDestroy");
		// Sin la pantalla de inicio, la espera no sigue
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
}
