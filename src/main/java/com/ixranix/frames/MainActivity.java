/*
 * Sets up the main screen on top of BabyFrameActivity. After the parent's onCreate it calls
 * preInitialize, logs the orientation as a custom event, chooses the landscape or portrait layout
 * and then calls initialize, so initialize always runs with a layout already set.
 */
package com.ixranix.frames;

import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.frames.baby1.R;
import com.ixranix.utils.EvLogger;
import com.ixranix.utils.ViewUtils;

public class MainActivity extends BabyFrameActivity
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Crashlytics.log(Log.DEBUG, "com.ixranix.frames.baby1", "onCreate");

		preInitialize();
		
		//1: horizontal
		if (ViewUtils.isRotated(this) == 1)
		{
			EvLogger.getInstance().logCustom(new CustomEvent("Orientation").putCustomAttribute("Orientation", "Landscape"));
			setContentView(R.layout.activity_main_h);
		}
		else
		{
			// Every value of isRotated other than 1 lands here.
			EvLogger.getInstance().logCustom(new CustomEvent("Orientation").putCustomAttribute("Orientation", "Portrait"));
			setContentView(R.layout.activity_main);
		}

		initialize();
    }
}
