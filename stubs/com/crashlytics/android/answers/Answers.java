// Stand-in for Fabric's Answers kit: no analytics service here, so each event is written with its attributes to
// android.util.Log under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

import com.crashlytics.android.a.w;

public class Answers {
    public void logCustom(CustomEvent event) {
        // This stub only logs, while Answers itself sends events to its analytics service.
        Log.i("Answers", event.toString());
    }

    // Logs a purchase
    public void a(w event) {
        Log.i("Answers", event.toString());
    }
}
