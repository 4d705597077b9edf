/*
 * Shows an OK/cancel dialog promoting more apps and, on OK, opens a store link, falling back to a
 * web link. show builds a fresh dialog each time and chooses a landscape or portrait layout from
 * the current display rotation. This object listens to both buttons and reports the choice to an
 * optional PromotedAppListener after the link attempt.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;

public class PromotedAppDialog implements DialogInterface.OnClickListener {

    private final Activity activity;
    /**
     * Replaced on every show; onClick compares against it, so clicks coming from an older dialog
     * instance are ignored.
     */
    private AlertDialog dialog;

    private PromotedAppListener listener = null;

    public PromotedAppDialog(Activity activity) {
        super();
        this.activity = activity;
    }

    private void buildDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ThemeHelper.getThemeId(activity));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // Rotations of 90 or 270 degrees mean the display is turned sideways and pick the
        // horizontal layout; 0 and 180 use the default layout.
        int or = wm.getDefaultDisplay().getRotation();
        if (or == Surface.ROTATION_90 || or == Surface.ROTATION_270){
            view = inflater.inflate(R.layout.dialog_promotedapp_h, null);
        }else{
            view = inflater.inflate(R.layout.dialog_promotedapp, null);
        }

        builder.setView(view)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.promotedappcancel, this);
        dialog = builder.create();
    }

    /**
     * Always returns true. Because building happens here, setListener works whenever it is called
     * before the user clicks a button.
     */
    public boolean show(){
        buildDialog();
        dialog.show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface.equals(dialog)){
            if (which == DialogInterface.BUTTON_POSITIVE){
                if (activity != null){
                    try {
                        // Tries the tLinks address first. If no app handles it, tries tLinksWeb.
                        // If that fails too, shows an error toast and records a Failed event.
                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(activity.getResources().getString(R.string.tLinks))));
                        EvLogger.getInstance().logCustom(new CustomEvent("MoreApp").putCustomAttribute("Result", "OK"));
                    } catch (ActivityNotFoundException e) {
                        try {
                            activity.startActivity(new Intent(
                                    "android.intent.action.VIEW", Uri
                                    .parse(activity.getResources().getString(R.string.tLinksWeb))));
                            EvLogger.getInstance().logCustom(new CustomEvent("MoreApp").putCustomAttribute("Result", "OK"));
                        } catch (ActivityNotFoundException e1) {
                            Crashlytics.logException(e1);
                            Toast.makeText(activity, activity.getResources().getString(R.string.eErrorMarket),
                                    Toast.LENGTH_SHORT).show();
                            EvLogger.getInstance().logCustom(new CustomEvent("MoreApp").putCustomAttribute("Result", "Failed"));
                        }
                    }
                }
                // onAccepted runs even when both links failed, so the listener learns the user's
                // choice, not whether a page opened.
                if (listener != null){
                    listener.onAccepted();
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE){
                if (listener != null){
                    listener.onDeclined();
                }
            }
            // The dialog is hidden after any button that passes the instance check above.
            dialog.hide();
        }
    }

    public PromotedAppDialog setListener(PromotedAppListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Lets the host react to the user's choice; OptionsMenuHandler relies on this by casting its
     * activity to this type.
     */
    public interface PromotedAppListener {
        void onAccepted() ;
        void onDeclined() ;

    }
}
