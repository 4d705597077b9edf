/*
 * Robolectric tests of start-up behaviour seen through MainActivity: ads relative to the
 * connection failure, remove-ads with no billing service, the cookies notice by network country,
 * the back-press review and promoted-app dialogs, drawer entries, and log lines with a stable
 * installation id. The public static helpers are shared with other tests; MainScreenTest uses
 * hostPicturesOnExternalStorage. main builds MainActivity with the tutorial off and idles the
 * looper; dialog, click and text act on the latest dialog; logs flattens captured log entries into
 * "tag: message" strings. Preferences persist within a test, so each later main() sees what
 * earlier steps stored.
 */
package com.ixranix.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ixranix.frames.MainActivity;
import com.ixranix.frames.baby1.R;
import com.ixranix.utils.FileUtils;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Replaced on each main() call, so it holds the controller of the latest start.
     */
    public static ActivityController<MainActivity> ctl;

    /** The main screen as the splash hands on to it (tutorial already seen). */
    public static MainActivity main() {
        prefs().edit().putBoolean("tutorialEnabled", false).commit();
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs posted start-up work, such as ad loading, dialogs and log lines, before the
        // test looks.
        idle();
        return ctl.get();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        // The latest dialog shown in this test; the cast fails if it is not an appcompat
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void click(int which) {
        // which is an AlertDialog BUTTON_* constant; idling lets work posted by the click, such as
        // the next dialog, appear.
        dialog().getButton(which).performClick();
        idle();
    }

    public static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    public static List<String> logs() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) l.add(i.tag + ": " + i.msg);
        return l;
    }

    /** What Android does for the app: grants INTERNET at install and creates the manifest's providers before it runs. */
    public static void hostStartsApp() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        for (ProviderInfo info : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
    }

    /** As on a device (Robolectric keeps them apart): Pictures lies under the external storage root, FileProvider's
     *  external-path. A new test's folders: FileProvider forgets the paths it cached for an earlier test in this JVM. */
    public static void hostPicturesOnExternalStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void adsLoadAfterLocationFailsAndNoneWhenPurchased() {
        MainActivity a = main();
        List<String> l = logs();
        int failed = 0;
        while (!l.get(failed).startsWith("BaseActivity: onConnectionFailed")) failed++;
        // The ad's log line must come after that failure; a missing ad line gives -1 and fails
        // too.
        assertTrue(failed < l.indexOf("Ads: AdView: blank ad loaded"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());

        // bought (set by the test), billing service out of reach as on a device without the store
        shadowOf(app()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // bAppComprada marks the app as bought; the second start reads it.
        prefs().edit().putBoolean("bAppComprada", true).commit();
        // Clears the log so the checks below see only the second start.
        ShadowLog.clear();
        a = main();
        // AdMob set-up is still logged, but no ad loads and the ad view is gone.
        assertTrue(logs().contains("BaseActivity: iniciaAdMob"));
        assertFalse(logs().contains("Ads: AdView: blank ad loaded"));
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void removeAdsWithoutBillingMarksNothingPurchased() {
        MainActivity a = main();
        // Identifier 6 is the remove-ads entry; true fires its click handler.
        a.getNavDrawerManager().getDrawer().setSelection(6L, true);
        assertTrue(logs().contains("Answers: Remove Ads {Loaded=Iab Not Available}"));
        // With no billing service, nothing is marked bought and ads stay visible.
        assertFalse(prefs().getBoolean("bAppComprada", false));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void cookiesNoticeOnFirstRunInEuOnly() {
        TelephonyManager tm = app().getSystemService(TelephonyManager.class);
        // For a country outside the EU no dialog appears and the notice is logged as No.
        shadowOf(tm).setNetworkCountryIso("us");
        main();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logs().contains("Answers: Cookies Advice {Advice=No}"));

        // Removing isFirstRun makes the next start count as a first run again.
        prefs().edit().remove("isFirstRun").commit();
        shadowOf(tm).setNetworkCountryIso("es");
        MainActivity a = main();
        AlertDialog notice = dialog();
        assertEquals(a.getString(R.string.tTextCookies), text(android.R.id.message));
        click(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button opens the cookies link.
        assertEquals(a.getString(R.string.tLinkCookies), shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(prefs().getBoolean("isFirstRun", true));
        main();
        // A third start shows no new dialog: the latest one is still the notice.
        assertSame(notice, dialog());
    }

    // back, and ReviewDialog "no" → "never" disables it
    @Test
    public void backAsksReviewThenPromotedAppThenFinishes() {
        MainActivity a = main();
        a.onBackPressed();
        idle();
        assertEquals(a.getString(R.string.tReviewT) + " " + a.getString(R.string.app_name) + "?", text(R.id.text_content));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(a.getString(R.string.tReviewNoT), text(R.id.text_content));
        click(AlertDialog.BUTTON_NEUTRAL);
        // "disabled" is stored in the preferences file named after the package, not in the default
        // one.
        assertTrue(a.getSharedPreferences(a.getPackageName(), 0).getBoolean("disabled", false));
        // Declining the review does not close the app; the promoted-app dialog follows.
        assertFalse(a.isFinishing());

        dialog().findViewById(R.id.iPromotedApp1).performClick();
        // The started link is the tApp prefix plus the promoted package, followed by "&" and
        // further parameters.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString()
                .startsWith(a.getString(R.string.tApp) + a.getString(R.string.promotedapppackage1) + "&"));
        assertTrue(logs().contains("Answers: PromotedApp {App=App 1}"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        a = main();
        a.onBackPressed();
        idle();
        // On a later start, back skips the disabled review and opens the promoted-app dialog
        // directly.
        assertNotNull(dialog().findViewById(R.id.iPromotedApp1));
    }

    @Test
    public void drawerItemsAndHeaderEmail() throws Exception {
        hostStartsApp();
        MainActivity a = main();
        Drawer d = a.getNavDrawerManager().getDrawer();
        // Identifier 1 opens the promoted-app dialog; identifier 2 opens this app's page and sets
        // voteDone.
        d.setSelection(1L, true);
        assertNotNull(dialog().findViewById(R.id.iPromotedApp1));
        d.setSelection(2L, true);
        assertEquals(a.getString(R.string.tApp) + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("voteDone", false));
        String[] screens = {"com.facebook.FacebookActivity", "com.ixranix.utils.SimpleSettingsActivity",
                "com.ixranix.utils.AboutActivity"};
        for (int i = 0; i < 3; i++) {
            // Identifiers 3, 4 and 5 start the listed screens in that order.
            d.setSelection(3L + i, true);
            assertEquals(screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        d.getHeader().findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_current).performClick();
        // Tapping the header's current account starts a chooser, and the mail intent is its inner
        // EXTRA_INTENT.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@apps.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void logLinesAndStableInstallationId() {
        main();
        main();
        String id = FileUtils.getInstallationId(app());
        // Two calls return the same id.
        assertEquals(id, FileUtils.getInstallationId(app()));
        List<String> l = logs();
        // Each of the two starts logs that id exactly once.
        assertEquals(2, l.stream().filter(("Crashlytics: user id: " + id)::equals).count());
        assertTrue(l.contains("BaseActivity: onCreate"));
        assertTrue(l.contains("Answers: Orientation {Orientation=Portrait}"));
    }
}
