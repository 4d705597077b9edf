/*
 * Singleton subclass of Answers whose logCustom and a overrides pass events to Answers only when
 * enabled.
 */
package com.ixranix.utils;

import com.crashlytics.android.a.w;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EvLogger extends Answers
{
    private static EvLogger instance = null;

    private boolean enabled = false;

    private EvLogger(boolean enabled)
    {
    	super();
    	this.enabled = enabled;
    }
    
	/**
	 * Only the first call creates the instance, so later enabled values are ignored. getInstance
	 * returns null until init has run.
	 */
	public static synchronized void init(boolean enabled)
	{
		if (instance == null)
			instance = new EvLogger(enabled);
	}

    public static synchronized EvLogger getInstance()
    {
        return instance;
    }

    @Override
    public void logCustom(CustomEvent event)
    {
    	if (enabled) super.logCustom(event);
    }

    @Override
    public void a(w event)
    {
    	if (enabled) super.a(event);
    }
}
