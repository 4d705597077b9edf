/*
 * Holds static view helpers. switchLayoutWithAnimation swaps two LinearLayouts with slide
 * animations chosen by a SlideDirection. getRotationDegrees turns the default display's rotation
 * constant into degrees, and isRotated reduces that to a 0 or 1 flag.
 */
package com.ixranix.utils;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    /**
     * The single-word values slide both layouts the same way. In the two-word values the first
     * word picks the outgoing slide and the second the incoming one.
     */
    public enum SlideDirection {
        Left, Right, Up, Down, LeftRight, RightLeft, UpDown, DownUp
    }

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /*
     * Switch between layouts.
     */
    public static void switchLayoutWithAnimation(Context context, LinearLayout to_hide_Layout,
                                                 LinearLayout to_show_Layout,
                                                 SlideDirection direction) {
        // The logged message reads "changeButtonBar" whatever the direction.
        Crashlytics.log(Log.DEBUG, "ViewUtils", "changeButtonBar");

        Animation oldViewAnimation;
        Animation newViewAnimation;

        if(direction == SlideDirection.Left) {
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        }
        else if(direction == SlideDirection.Right) {
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        }
        else if(direction == SlideDirection.Up) {
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_up);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
        }
        else if(direction == SlideDirection.LeftRight) {
            // LeftRight: the old layout leaves with slide_out_left and the new one enters with
            // slide_in_right.
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        }
        else if(direction == SlideDirection.RightLeft) {
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        }
        else if(direction == SlideDirection.UpDown) {
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_up);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_down);
        }
        else if(direction == SlideDirection.DownUp) {
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
        }
        else {
            oldViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
            newViewAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_down);
        }

        to_hide_Layout.startAnimation(oldViewAnimation);
        // Visibility changes right after the animation starts rather than when it ends. Once the
        // slide finishes, the old layout stays hidden.
        to_hide_Layout.setVisibility(View.INVISIBLE);

        to_show_Layout.startAnimation(newViewAnimation);
        // The new layout is made visible at once so its slide-in can be drawn.
        to_show_Layout.setVisibility(View.VISIBLE);
    }


    /**
     * Example: Surface.ROTATION_90 returns 90. Any value outside the four constants returns 0.
     */
    public static int getRotationDegrees(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = window.getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int isRotated(Context context) {
        // Returns an int flag, not a boolean. 0 and 180 degrees give 0, while 90 and 270 give 1.
        // The display rotation can be read up to twice.
        return getRotationDegrees(context) == 0 || getRotationDegrees(context) == 180 ? 0 : 1;
    }
}
