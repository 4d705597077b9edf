/*
 * Runs a two-step rating prompt. The first dialog asks whether the user likes the app. Its
 * positive button opens a second dialog offering the app store, and its negative button opens one
 * offering a feedback email. One instance is the click listener for all three dialogs and tells
 * them apart by comparing the clicked dialog with its fields. State lives in a preferences file
 * named after the package: "disabled" stops showIfNeeded, and "numOfAccess" is reset to 0 on
 * "Later".
 */
package com.ixranix.utils.review;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.utils.R;
import com.ixranix.utils.EvLogger;
import com.ixranix.utils.ThemeHelper;

public class ReviewDialog implements DialogInterface.OnClickListener {

    private final Context context;
    /**
     * Each build method replaces its field with a new dialog. onClick compares against these
     * references, so they must point at the dialog actually on screen.
     */
    private AlertDialog promptDialog,yesDialog,noDialog;

    private String email;
    /**
     * Overwritten by every build method, so these hold only the most recently inflated layout.
     */
    private View dialogView;
    private TextView messageView;

    /**
     * This is a separate file from the default preferences that ThemeHelper reads.
     * SimpleReviewDialog opens the same file and uses the same "disabled" key.
     */
    SharedPreferences prefs;
    private ReviewDialogListener callback;
    private VoteDialogListener listener;


    public ReviewDialog(Context context, String email) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The address becomes the only recipient of the feedback email.
        this.email = email;
    }

    // Create the dialogs

    private void buildPromptDialog() {
        // Styled with the alert dialog theme that matches the current "pref_theme".
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,ThemeHelper.getThemeId(context));
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        dialogView = inflater.inflate(R.layout.review_dialog, null);

        // The message is tReviewT, a space, app_name and a question mark.
        final String title = context.getResources().getString(R.string.tReviewT) + " " + context.getResources().getString(R.string.app_name) + "?";

        messageView = dialogView.findViewById(R.id.text_content);
        messageView.setText(title);

        promptDialog = dialogBuilder
                .setView(dialogView)
                .setNegativeButton(context.getResources().getString(R.string.tReviewBNo), this)
                .setPositiveButton(context.getResources().getString(R.string.tReviewBYes), this)
                .create();
    }

    private void buildYesDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,ThemeHelper.getThemeId(context));
        LayoutInflater inflater = LayoutInflater.from(context);

        dialogView = inflater.inflate(R.layout.review_dialog, null);

        final String title = context.getResources().getString(R.string.tReviewYesT);

        messageView = dialogView.findViewById(R.id.text_content);
        messageView.setText(title);

        yesDialog = dialogBuilder
                .setView(dialogView)
                .setNegativeButton(context.getResources().getString(R.string.tReviewYesBNeg), this)
                .setPositiveButton(context.getResources().getString(R.string.tReviewYesBPos), this)
                .setNeutralButton(context.getResources().getString(R.string.tReviewYesBNeu), this)
                .create();
    }

    private void buildNoDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,ThemeHelper.getThemeId(context));
        LayoutInflater inflater = LayoutInflater.from(context);

        dialogView = inflater.inflate(R.layout.review_dialog, null);

        final String title = context.getResources().getString(R.string.tReviewNoT);

        messageView = dialogView.findViewById(R.id.text_content);
        messageView.setText(title);

        // This dialog reuses the yes-dialog button labels. Here the positive button sends email
        // instead of opening the store.
        noDialog = dialogBuilder
                .setView(dialogView)
                .setNegativeButton(context.getResources().getString(R.string.tReviewYesBNeg), this)
                .setPositiveButton(context.getResources().getString(R.string.tReviewYesBPos), this)
                .setNeutralButton(context.getResources().getString(R.string.tReviewYesBNeu), this)
                .create();
    }

    private void disablePrompt(){
        final SharedPreferences.Editor editor = prefs.edit();
        // After this, showIfNeeded in both review classes returns false. show() ignores the flag.
        editor.putBoolean("disabled", true);
        editor.apply();
    }

    private void openStore(){
        final String appPackageName = context.getPackageName();

        try {
            // Tries the tApp prefix with the package name first. If no activity handles that, it
            // tries the tAppWeb prefix, and if that also fails it logs the error and shows a
            // toast.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.tApp) + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.tAppWeb) + appPackageName)));
            } catch (ActivityNotFoundException anfe2) {
                Crashlytics.logException(anfe2);
                Toast.makeText(context, context.getResources().getString(R.string.eErrorMarket), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendFeedbackEmail(){
        try{
            Intent i = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type lets the chooser offer email clients. Any exception while
            // starting the chooser is reported and shown as a toast.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
            i.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
            i.putExtra(Intent.EXTRA_TEXT   , "");
            context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.tEnviarCorreo)));
        } catch(Exception e){
            Crashlytics.logException(e);
            Toast.makeText(context, context.getResources().getString(R.string.eErrorCorreo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the prompt even when "disabled" is set.
     */
    public void show(){
        buildPromptDialog();
        promptDialog.show();
    }

    /**
     * Returns true only when the prompt was shown. Nothing here reads "numOfAccess"; any counting
     * is left to the caller.
     */
    public boolean showIfNeeded(){
        if(prefs.getBoolean("disabled", false)) {
            return false;
        }

        buildPromptDialog();
        promptDialog.show();
        return true;
    }

    // Set buttons listeners onClick

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All three dialogs share this listener, so the clicked dialog decides which step is being
        // handled.
        if(dialog.equals(promptDialog)) { //prompt click
            if(which == DialogInterface.BUTTON_POSITIVE) {
                buildYesDialog();
                yesDialog.show();
            } else if(which == DialogInterface.BUTTON_NEGATIVE) {
                buildNoDialog();
                noDialog.show();
            }

            // Runs after the next dialog is already shown, whichever button was pressed.
            promptDialog.hide();
        }
        else if(dialog.equals(yesDialog)) { //Yes Dialog
            if(which == DialogInterface.BUTTON_POSITIVE) {
                openStore();
                // The prompt is disabled even if both store intents failed.
                disablePrompt();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Good review"));
            } else if(which == DialogInterface.BUTTON_NEGATIVE) {
                final SharedPreferences.Editor editor = prefs.edit();
                // "Later" only resets the counter and leaves "disabled" unset, so showIfNeeded
                // will still show the prompt.
                editor.putInt("numOfAccess", 0);
                editor.apply();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Later"));
            } else if(which == DialogInterface.BUTTON_NEUTRAL) {
                disablePrompt();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Never"));
            }
            yesDialog.hide();
            // Only the store step notifies the vote listener. It receives the raw button code: -1
            // positive, -2 negative, -3 neutral.
            if (listener != null) listener.onResult(which);
        }
        else if(dialog.equals(noDialog)) { //No Dialog
            if(which == DialogInterface.BUTTON_POSITIVE) {
                sendFeedbackEmail();
                disablePrompt();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Bad review"));
            } else if(which == DialogInterface.BUTTON_NEGATIVE) {
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("numOfAccess", 0);
                editor.apply();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Later"));
            } else if(which == DialogInterface.BUTTON_NEUTRAL) {
                disablePrompt();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Never"));
            }
            noDialog.hide();
            // Only the feedback step notifies this callback, with the same raw button code.
            if (callback != null) callback.onFeedbackResult(which);
        }
    }

    /**
     * Returns this for chaining, e.g. new ReviewDialog(ctx,
     * mail).setCallback(a).setVoteListener(b).showIfNeeded().
     */
    public ReviewDialog setCallback(ReviewDialogListener callback) {
        this.callback = callback;
        return this;
    }

    public ReviewDialog setVoteListener(VoteDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
