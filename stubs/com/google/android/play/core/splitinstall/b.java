// Stand-in for Play Core's SplitInstallManagerFactory (obfuscated as b in the app): one manager per application.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class b {
    private static a manager;

    public static synchronized a a(Context context) {
        Context app = context.getApplicationContext();
        if (manager == null || manager.context != app) manager = new a(app);
        return manager;
    }
}
