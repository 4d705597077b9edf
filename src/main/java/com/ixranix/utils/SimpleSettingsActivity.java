/*
 * Single-pane preference screen for pref_general, coloured through ThemeHelper. It listens for
 * preference changes from onCreate until onDestroy.
 */
package com.ixranix.utils;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.crashlytics.android.answers.CustomEvent;

public class SimpleSettingsActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref_general);
	    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	    // The list background uses the theme colour named primary_medium.
	    this.getListView().setBackgroundColor(ThemeHelper.getThemeColor(this, "primary_medium"));
	    
		ThemeHelper.applyStatusBarColor(this);
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregistering here pairs with the registration in onCreate, so the listener ends with
		// the activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// A theme change is logged with its new value, or "default" if unset, and then closes the
		// screen.
		if (key.equals("pref_theme"))
		{
			EvLogger.getInstance().logCustom(new CustomEvent("Theme").putCustomAttribute("Theme", sharedPreferences.getString(key, "default")));
			finish();
		}
	}

	@Override
	protected boolean isValidFragment(String fragmentName)
	{
		return true;
	}
}
