/*
 * Application subclass that adds nothing to Application.
 */
package com.ixranix.base;

import android.app.Application;

public class BaseApplication extends Application
{
}
