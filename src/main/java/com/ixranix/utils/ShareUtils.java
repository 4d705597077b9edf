/*
 * Static helpers that hand work to other apps through intents: sharing an image, composing a
 * feedback email, sharing the app's web link through the Facebook share dialog, and opening the
 * app's store page. Most of them log a breadcrumb, start the intent and record an analytics event
 * with Result OK or Failed. When no handler is found, they show a short toast instead of throwing.
 * voteApp also records in default shared preferences that a vote page was opened.
 */
package com.ixranix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class ShareUtils {

    /**
     * sPicture is a filesystem path. A FileProvider content URI is preferred, with read permission
     * granted to the receiver. Its authority is the package name plus ".provider" and must match a
     * declared provider.
     */
    public static void shareImage(Activity activity, String sPicture) {
        Crashlytics.log(Log.DEBUG, "ShareUtils", "send");
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.tEnviaImagenT));

        Uri uri;
        File file = new File(sPicture);
        // If getUriForFile throws, for example because the path lies outside the provider's roots,
        // a raw file URI built from the path is used instead.
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } catch (Exception e) {
            Crashlytics.log(Log.DEBUG, "ShareUtils", "send: exception: "+e.getMessage());
            Crashlytics.logException(e);
            uri = Uri.parse("file://" + sPicture);
            Crashlytics.log(Log.DEBUG, "ShareUtils", "send: sPicture: "+sPicture);
            Crashlytics.log(Log.DEBUG, "ShareUtils", "send: uri: "+uri.getPath());
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The body is tEnviaImagenD1, a space, app_name, tEnviaImagenD2 and the package name, with
        // no separator after tEnviaImagenD2.
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                activity.getResources().getString(
                        R.string.tEnviaImagenD1)
                        + " "
                        + activity.getResources().getString(
                        R.string.app_name)
                        + activity.getResources().getString(
                        R.string.tEnviaImagenD2)
                        + activity.getPackageName());

        // Any exception from starting the chooser, not only a missing handler, leads to the error
        // toast and a Failed event.
        try {
            activity.startActivity(Intent.createChooser(sendIntent, activity
                    .getResources().getString(R.string.tEnviarCorreo)));
            EvLogger.getInstance().logCustom(new CustomEvent("Send").putCustomAttribute("Result", "OK"));
        } catch (Exception e) {
            Crashlytics.log(Log.DEBUG, "ShareUtils", "send: exception: "+e.getMessage());
            Crashlytics.logException(e);
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.eErrorCorreo),
                    Toast.LENGTH_SHORT).show();
            EvLogger.getInstance().logCustom(new CustomEvent("Send").putCustomAttribute("Result", "Failed"));
        }
    }

    public static void sendFeedbackEmail(Activity activity, String address){
        Crashlytics.log(Log.DEBUG, "ShareUtils", "send");
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto. The
        // address is also put in EXTRA_EMAIL for apps that read it from there.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});

        try {
            activity.startActivity(Intent.createChooser(sendIntent, activity
                    .getResources().getString(R.string.tEnviarCorreo)));
            EvLogger.getInstance().logCustom(new CustomEvent("Feedback").putCustomAttribute("Result", "OK"));
        } catch (ActivityNotFoundException e) {
            Crashlytics.log(Log.DEBUG, "ShareUtils", "send: exception: "+e.getMessage());
            Crashlytics.logException(e);
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.eErrorCorreo),
                    Toast.LENGTH_SHORT).show();
            EvLogger.getInstance().logCustom(new CustomEvent("Feedback").putCustomAttribute("Result", "Failed"));
        }
    }

    public static void publishFacebook(Activity activity) {
        Crashlytics.log(Log.DEBUG, "ShareUtils", "publishFacebook");

        // The shared link is tAppWeb followed by the package name, the same web address voteApp
        // falls back to.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(activity.getResources().getString(R.string.tAppWeb)+activity.getPackageName()))
                .build();

        // There is no exception handling here; the event is recorded as soon as the dialog is
        // asked to show.
        ShareDialog.show(activity, content);
        EvLogger.getInstance().logCustom(new CustomEvent("Like").putCustomAttribute("Result", "Facebook"));
    }

    /**
     * Tries the tApp link plus package name first and, if no app handles it, the tAppWeb link plus
     * package name.
     */
    public static void voteApp(Activity activity) {
        Crashlytics.log(Log.DEBUG, "ShareUtils", "vote");
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(activity.getResources().getString(R.string.tApp)+activity.getPackageName())));
            EvLogger.getInstance().logCustom(new CustomEvent("Vote").putCustomAttribute("Result", "OK"));
            // voteDone is set as soon as the page opens, not when a rating is submitted; apply
            // writes it in the background.
            SharedPreferences.Editor ed_settings = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            ed_settings.putBoolean("voteDone", true);
            ed_settings.apply();
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(
                        "android.intent.action.VIEW", Uri
                        .parse(activity.getResources().getString(R.string.tAppWeb)+activity.getPackageName())));
                EvLogger.getInstance().logCustom(new CustomEvent("Vote").putCustomAttribute("Result", "OK"));
                SharedPreferences.Editor ed_settings = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                ed_settings.putBoolean("voteDone", true);
                ed_settings.apply();
            } catch (ActivityNotFoundException e1) {
                // Reached only when neither link has a handler, so voteDone stays unchanged.
                Crashlytics.log(Log.DEBUG, "ShareUtils",
                        "procesaOpcion: menu_votar: exception"
                                + e1.getMessage());
                Crashlytics.logException(e1);
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.eErrorMarket),
                        Toast.LENGTH_SHORT).show();
                EvLogger.getInstance().logCustom(new CustomEvent("Vote").putCustomAttribute("Result", "Failed"));
            }
        }
    }
}
