/*
 * Shows the AppIntro onboarding slides after setting up EvLogger and Crashlytics crash reporting.
 * Skip, Done and the back key all store "tutorialEnabled" = false in the default preferences. Each
 * also logs a "MaterialTutorial" event with the exit kind and then finishes the activity.
 */
package com.ixranix.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.github.paolorotolo.appintro.AppIntro;

import io.fabric.sdk.android.Fabric;

public class TutorialActivity extends AppIntro {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EvLogger is initialised before getInstance is handed to Fabric as the answers kit. The
        // exit handlers below also rely on it being ready.
        EvLogger.init(true);
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        // Reporting is configured before super.onCreate, so the intro's own setup already runs
        // with it active.
        Fabric.with(this, new Crashlytics.Builder().core(core).answers(EvLogger.getInstance()).build());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        final SharedPreferences  appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putBoolean("tutorialEnabled", false);
        // apply updates the in-memory preference at once and writes to disk in the background.
        prefsEditor.apply();

        EvLogger.getInstance().logCustom(new CustomEvent("MaterialTutorial")
                .putCustomAttribute("Exit", "Skip"));

        super.onSkipPressed(currentFragment);

        // finish is called after AppIntro's own skip handling has run.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        final SharedPreferences  appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putBoolean("tutorialEnabled", false);
        prefsEditor.apply();

        EvLogger.getInstance().logCustom(new CustomEvent("MaterialTutorial")
                .putCustomAttribute("Exit", "Done"));

        super.onDonePressed(currentFragment);

        finish();
    }

    @Override
    public void onBackPressed() {
        final SharedPreferences  appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putBoolean("tutorialEnabled", false);
        prefsEditor.apply();

        // Leaving with the back key is recorded as "Skip", just like the skip button.
        EvLogger.getInstance().logCustom(new CustomEvent("MaterialTutorial")
                .putCustomAttribute("Exit", "Skip"));

        super.onBackPressed();

        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        // Only delegates to AppIntro.
        super.onSlideChanged(oldFragment, newFragment);
    }
}
