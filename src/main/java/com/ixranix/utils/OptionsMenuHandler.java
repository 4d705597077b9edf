/*
 * Maps options-menu item ids to actions for one activity: settings, sharing, rating, promoted
 * apps, About, Help and Exit. Exit is a chain. A review dialog, advanced or simple depending on a
 * boolean resource, may be shown first, and its result comes back through onResult or
 * onFeedbackResult. Any path that does not end in a positive button goes through
 * showPromotedAppOrFinish, which either shows the promoted-app dialog or finishes the activity.
 */
package com.ixranix.utils;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.utils.review.ReviewDialog;
import com.ixranix.utils.review.ReviewDialogListener;
import com.ixranix.utils.review.SimpleReviewDialog;
import com.ixranix.utils.review.VoteDialogListener;

public class OptionsMenuHandler implements ReviewDialogListener, VoteDialogListener {

    /**
     * Optional targets for the About and Help items; while null, those items are consumed but do
     * nothing.
     */
    private Class aboutActivityClass = null;
    private final FragmentActivity activity;

    private Class helpActivityClass = null;

    public OptionsMenuHandler(FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    public void setAboutActivity(Class aboutActivityClass) {
        this.aboutActivityClass = aboutActivityClass;
    }

    public void setHelpActivity(Class helpActivityClass) {
        this.helpActivityClass = helpActivityClass;
    }

    /**
     * Returns true for every recognised id, even when About or Help is skipped because no target
     * is set, and false for any other id, so the caller can pass it on.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion");
        if (item.getItemId() == R.id.menu_config) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_config");
            EvLogger.getInstance().logCustom(new CustomEvent("Settings"));
            Intent intent = new Intent(activity, SimpleSettingsActivity.class);
            activity.startActivity(intent);
        } else if (item.getItemId() == R.id.menu_recomendar) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_recomendar");
            ShareUtils.publishFacebook(activity);
        } else if (item.getItemId() == R.id.menu_votar) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_votar");
            // The boolean resource advancedReviewDialog picks between the review dialog that takes
            // a feedback address and the simple one; the exit branch repeats the same choice.
            if (activity.getResources().getBoolean(R.bool.advancedReviewDialog)){
                ReviewDialog dialog = new ReviewDialog(activity, "feedback@mail.example");
                dialog.show();
            }else {
                SimpleReviewDialog dialog = new SimpleReviewDialog(activity);
                dialog.show();
            }
        } else if (item.getItemId() == R.id.menu_masapp) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_masapp");
            PromotedAppDialog dialog = new PromotedAppDialog(activity);
            dialog.show();
        } else if (item.getItemId() == R.id.menu_about) {
            if (aboutActivityClass != null) {
                Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_about");
                EvLogger.getInstance().logCustom(new CustomEvent("About"));
                Intent intent = new Intent(activity, aboutActivityClass);
                activity.startActivity(intent);
            }
        } else if (item.getItemId() == R.id.menu_ayuda) {
            if (helpActivityClass != null) {
                Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_ayuda");
                EvLogger.getInstance().logCustom(new CustomEvent("Help").putCustomAttribute("Type", "General"));
                Intent intent = new Intent(activity, helpActivityClass);
                activity.startActivity(intent);
            }
        } else if (item.getItemId() == R.id.menu_salir) {
            Crashlytics.log(Log.DEBUG, "MenuOpciones", "procesaOpcion: menu_salir");
            EvLogger.getInstance().logCustom(new CustomEvent("Exit"));
            if (activity.getResources().getBoolean(R.bool.advancedReviewDialog)){
                ReviewDialog dialog = new ReviewDialog(activity, "feedback@mail.example");
                // Registers this handler both as vote listener and as review callback, so either
                // result method can continue the exit.
                dialog.setVoteListener(this);
                dialog.setCallback(this);
                // When showIfNeeded returns false, the exit continues here at once. Otherwise the
                // dialog's result, delivered to the listeners set above, drives the next step.
                if (!dialog.showIfNeeded()){
                    showPromotedAppOrFinish();
                }

            }else {
                SimpleReviewDialog dialog = new SimpleReviewDialog(activity);
                dialog.setVoteListener(this);
                if (!dialog.showIfNeeded()){
                    showPromotedAppOrFinish();
                }
            }
        } else return false;
        return true;
    }

    /**
     * When the promotedapp resource is true, the activity is cast to PromotedAppListener, so it
     * must implement that interface and then decides whether to finish. When the resource is
     * false, the activity finishes straight away.
     */
    private void showPromotedAppOrFinish() {
        if (activity.getResources().getBoolean(R.bool.promotedapp)){
            PromotedAppDialog dialog = new PromotedAppDialog(activity);
            dialog.setListener((PromotedAppDialog.PromotedAppListener) activity);
            dialog.show();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onResult(int result) {
        // A positive button ends the exit at once by finishing. Any other button value, such as
        // negative or neutral, offers the promoted app first or finishes.
        if (result == Dialog.BUTTON_POSITIVE) {
            activity.finish();
        } else {
            showPromotedAppOrFinish();
        }
    }

    @Override
    public void onFeedbackResult(int result) {
        // Applies the same rule as onResult to the feedback dialog's result.
        if (result == Dialog.BUTTON_POSITIVE) {
            activity.finish();
        } else {
            showPromotedAppOrFinish();
        }
    }
}
