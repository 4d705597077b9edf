/*
 * Runs a one-step rating prompt with a store button and a decline button. It uses the same
 * package-named preferences file and "disabled" key as ReviewDialog, so disabling it also stops
 * ReviewDialog.showIfNeeded. The instance listens to its own dialog's clicks, and it opens the
 * store with a fallback to the tAppWeb prefix before reporting failure.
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

public class SimpleReviewDialog implements DialogInterface.OnClickListener {

    private final Context context;
    /**
     * Replaced on every build. onClick only acts when the clicked dialog is this reference.
     */
    private AlertDialog dialog;

    SharedPreferences prefs;
    private VoteDialogListener listener;


    public SimpleReviewDialog(final Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    // Create the dialog

    private void buildDialog() {
        // Styled with the alert dialog theme for the current "pref_theme".
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, ThemeHelper.getThemeId(context));
        LayoutInflater inflater = LayoutInflater.from(context);

        final View dialogView = inflater.inflate(R.layout.review_dialog, null);

        final String message = context.getResources().getString(R.string.tVote2);
        TextView messageView = dialogView.findViewById(R.id.text_content);
        messageView.setText(message);

        dialog = dialogBuilder
                .setView(dialogView)
                .setTitle(context.getResources().getString(R.string.tVote1))
                .setIcon(R.drawable.vista_networking_emoticon_128)
                .setNegativeButton(context.getResources().getString(R.string.tReviewYesBNeu), this)
                .setPositiveButton(context.getResources().getString(R.string.tReviewBYes), this)
                .create();
    }

    /**
     * Public here, so a caller can suppress the prompt without showing it.
     */
    public void disablePrompt(){
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("disabled", true);
        editor.apply();
    }

    private void openStore() {
        final String appPackageName = context.getPackageName();
        try {
            // Tries the tApp prefix first and falls back to tAppWeb. If both fail, it logs the
            // error and shows a toast.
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

    /**
     * Shows the dialog whatever "disabled" holds.
     */
    public void show(){
        buildDialog();
        dialog.show();
    }

    /**
     * Returns true only when the dialog was shown.
     */
    public boolean showIfNeeded(){
        if(prefs.getBoolean("disabled", false)) {
            return false;
        }

        buildDialog();
        dialog.show();
        return true;
    }

    // Set buttons listeners onClick

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface.equals(dialog)) { //prompt click
            if(which == DialogInterface.BUTTON_POSITIVE) {
                openStore();
                // The prompt is disabled even when neither store intent could start.
                this.disablePrompt();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Good review"));
            } else if(which == DialogInterface.BUTTON_NEGATIVE) {
                final SharedPreferences.Editor editor = prefs.edit();
                // This resets a counter separate from ReviewDialog's "numOfAccess". Declining also
                // disables the prompt for good, unlike "Later" in ReviewDialog.
                editor.putInt("numOfAccessSimpleReviewDialog", 0);
                editor.apply();
                this.disablePrompt();
                EvLogger.getInstance().logCustom(new CustomEvent("VoteDialog")
                        .putCustomAttribute("Result", "Never"));
            }

            dialog.hide();
            // The listener gets -1 for the store button or -2 for decline.
            if (listener != null) listener.onResult(which);
        }
    }

    public SimpleReviewDialog setVoteListener(VoteDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
