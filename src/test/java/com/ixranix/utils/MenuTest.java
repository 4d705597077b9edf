/*
 * Exercises the main screen's options menu and the dialogs for leaving, rating and promoted apps,
 * using helpers from BaseActivityTest such as main(), click(), text(), dialog(), logs() and
 * idle(). Each menu item is checked by the Intent it starts, or by the dialog text and "Answers"
 * log line it produces. Further tests check that a theme chosen in settings restyles both settings
 * and a rebuilt main screen. They also walk the review dialog's answers and its showIfNeeded
 * state, and the promoted-app dialog when its Intent cannot be resolved.
 */
package com.ixranix.utils;

import static com.ixranix.base.BaseActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;

import androidx.appcompat.app.AlertDialog;

import com.ixranix.frames.MainActivity;
import com.ixranix.frames.baby1.R;
import com.ixranix.utils.review.SimpleReviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Gives the class name for an explicit Intent and the data string for an implicit one such as
     * a link. It throws if nothing started, so each call also checks that a start happened.
     */
    private static String next(ShadowActivity s) {
        Intent i = s.getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void optionsMenuItems() throws Exception {
        hostStartsApp();
        MainActivity a = main();
        ShadowActivity s = shadowOf(a);
        s.clickMenuItem(R.id.menu_config);
        assertEquals(SimpleSettingsActivity.class.getName(), next(s));
        s.clickMenuItem(R.id.menu_recomendar);
        assertEquals("com.facebook.FacebookActivity", next(s));
        // The recommend item leads to the Facebook activity and must log the Like with its result.
        assertTrue(logs().contains("Answers: Like {Result=Facebook}"));
        s.clickMenuItem(R.id.menu_about);
        assertEquals(AboutActivity.class.getName(), next(s));
        s.clickMenuItem(R.id.menu_ayuda);
        assertEquals("com.ixranix.frames.TutorialActivity", next(s));
        s.clickMenuItem(R.id.menu_votar);
        // The vote item opens the review dialog, whose text is tReviewT, a space, the app name and
        // "?".
        assertEquals(a.getString(R.string.tReviewT) + " " + a.getString(R.string.app_name) + "?", text(R.id.text_content));
        s.clickMenuItem(R.id.menu_masapp);
        click(AlertDialog.BUTTON_POSITIVE);
        // The "more apps" item asks first; only after the positive button does the tLinks link
        // open.
        assertEquals(a.getString(R.string.tLinks), next(s));
        // None of the items so far closes the main screen.
        assertFalse(a.isFinishing());

        // exit: review "yes" → "later" (stays enabled) → promoted app "no, thanks" → finish
        s.clickMenuItem(R.id.menu_salir);
        click(AlertDialog.BUTTON_POSITIVE);
        // In the exit dialog, "yes" on the review question leads to the tReviewYesT text.
        assertEquals(a.getString(R.string.tReviewYesT), text(R.id.text_content));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logs().contains("Answers: VoteDialog {Result=Later}"));
        // "Later" leaves the stored "disabled" flag false, so the review can be offered again.
        assertFalse(a.getSharedPreferences(a.getPackageName(), 0).getBoolean("disabled", false));
        assertFalse(a.isFinishing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logs().contains("Answers: PromotedApp {App=No}"));
        // Only the promoted app's "no, thanks" at the end of the chain finishes the screen.
        assertTrue(a.isFinishing());
    }

    /**
     * Resolves a colour resource by name at run time, so the same check can use the prefix "" or
     * "teal_".
     */
    private static int color(String name) {
        return app().getColor(app().getResources().getIdentifier(name, "color", app().getPackageName()));
    }

    private static void assertSettingsColours(SimpleSettingsActivity s, String prefix) {
        // The list background uses the theme's medium primary and the status bar its dark primary.
        assertEquals(color(prefix + "primary_medium"), ((ColorDrawable) s.getListView().getBackground()).getColor());
        assertEquals(color(prefix + "primary_dark"), s.getWindow().getStatusBarColor());
    }

    @Test
    public void themeChosenInSettingsRestylesTheApp() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_config);
        SimpleSettingsActivity s = Robolectric.buildActivity(SimpleSettingsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertSettingsColours(s, "");
        ((ListPreference) s.findPreference("pref_theme")).setValue("teal");
        // Idling lets the preference change run its effects: the settings screen finishes and the
        // theme is logged.
        idle();
        assertTrue(s.isFinishing());
        assertTrue(logs().contains("Answers: Theme {Theme=teal}"));

        // Pausing and resuming the first main screen makes it finish and start a fresh
        // MainActivity that carries the new theme.
        ctl.pause().resume();
        assertTrue(a.isFinishing());
        MainActivity b = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(R.style.AppTheme_teal, (int) shadowOf(b).callGetThemeResId());
        // A settings screen built afterwards uses the teal_ colours.
        assertSettingsColours(Robolectric.buildActivity(SimpleSettingsActivity.class).setup().get(), "teal_");
    }

    // ReviewDialog "yes" → rate, SimpleReviewDialog (advancedReviewDialog false) never / yes
    @Test
    public void reviewDialogBranches() {
        MainActivity a = main();
        ShadowActivity s = shadowOf(a);
        // Back opens the review dialog. The first positive button answers yes and the second
        // agrees to rate, which opens tApp followed by the package name.
        a.onBackPressed();
        idle();
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.tApp) + a.getPackageName(), next(s));
        assertTrue(logs().contains("Answers: VoteDialog {Result=Good review}"));
        assertTrue(a.isFinishing());

        a = main();
        s = shadowOf(a);
        // Clearing the preferences file named after the package resets what the review dialog
        // reads, so showIfNeeded returns true.
        a.getSharedPreferences(a.getPackageName(), 0).edit().clear().commit();
        SimpleReviewDialog d = new SimpleReviewDialog(a).setVoteListener(a);
        assertTrue(d.showIfNeeded());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logs().contains("Answers: VoteDialog {Result=Never}"));
        // After "never", a dialog holding iPromotedApp1 is shown.
        assertNotNull(dialog().findViewById(R.id.iPromotedApp1));
        // After "never", showIfNeeded returns false, but show() still opens the dialog directly.
        assertFalse(d.showIfNeeded());
        d.show();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.tApp) + a.getPackageName(), next(s));
        assertTrue(a.isFinishing());
        // After a positive rating, showIfNeeded also stays false.
        assertFalse(d.showIfNeeded());
    }

    // PromotedAppDialog with no store and no browser: toast, the listener still ends the screen
    @Test
    public void promotedAppWithoutStore() {
        MainActivity a = main();
        // checkActivities(true) makes starting an unresolvable Intent fail, as when no store or
        // browser exists.
        shadowOf(app()).checkActivities(true);
        new PromotedAppDialog(a).setListener(a).show();
        click(AlertDialog.BUTTON_POSITIVE);
        // The failure shows the eErrorMarket toast and logs MoreApp Failed, yet the screen still
        // finishes.
        assertEquals(a.getString(R.string.eErrorMarket), ShadowToast.getTextOfLatestToast());
        assertTrue(logs().contains("Answers: MoreApp {Result=Failed}"));
        assertTrue(a.isFinishing());
    }
}
