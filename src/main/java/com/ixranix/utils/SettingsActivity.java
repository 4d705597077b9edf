/*
 * Preference screen that adapts to screen size. On extra-large screens it loads headers from
 * pref_headers and runs in multi-pane mode. On smaller screens it adds pref_general directly in
 * onPostCreate. GeneralPreferenceFragment loads the same pref_general for the header path, and
 * isValidFragment admits only that fragment class.
 */
package com.ixranix.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener
{
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		addGeneralPreferences();
	    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void addGeneralPreferences()
	{
		if (!isSmallScreen(this))
			return;
		addPreferencesFromResource(R.xml.pref_general);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onIsMultiPane()
    {
        // isSmallScreen is the negation of isLargeScreen, so this is true exactly on large
        // screens.
        return isLargeScreen(this) && !isSmallScreen(this);
    }

    private static boolean isLargeScreen(Context context)
    {
        // Masks the size bits out of screenLayout. Only SCREENLAYOUT_SIZE_XLARGE reaches the
        // threshold, so large but not extra-large screens count as small.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSmallScreen(Context context)
    {
        return !isLargeScreen(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<Header> target)
    {
        // Headers and direct preferences are exclusive: each screen size takes exactly one of the
        // two paths.
        if (!isSmallScreen(this))
    	{
    		loadHeadersFromResource(R.xml.pref_headers, target);
    	}
    }

	@Override
	protected boolean isValidFragment(String fragmentName)
	{
        return  GeneralPreferenceFragment.class.getName().equals(fragmentName);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
	}
	
    public static class GeneralPreferenceFragment extends PreferenceFragment 
    {
    	@Override
        public void onCreate(Bundle savedInstanceState)
    	{
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
        }
    }
}
