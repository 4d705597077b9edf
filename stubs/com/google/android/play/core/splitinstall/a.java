// Stand-in for Play Core's SplitInstallManager (obfuscated as a in the app), a plain store: the modules' code ships
// in this build, so an install succeeds. The task reports the session id first, then the registered listeners get
// PENDING(1), DOWNLOADING(2), DOWNLOADED(3), INSTALLING(4), INSTALLED(5) on the main looper, and the modules are
// then in the installed set.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class a {
    private static final long MODULE_BYTES = 1024 * 1024;

    final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<e> listeners = new LinkedHashSet<>();
    private final Set<String> installed = new HashSet<>();
    private int lastSessionId = 0;

    a(Context context) {
        this.context = context;
    }

    // Registers a state listener
    public void a(e listener) {
        listeners.add(listener);
    }

    // Unregisters a state listener
    public void b(e listener) {
        listeners.remove(listener);
    }

    // Starts an install
    public Task<Integer> a(c request) {
        final int sessionId = ++lastSessionId;
        final Task<Integer> task = new Task<>();
        handler.post(() -> task.setResult(sessionId));
        post(new d(sessionId, 1, 0, MODULE_BYTES, request.modules));
        post(new d(sessionId, 2, MODULE_BYTES, MODULE_BYTES, request.modules));
        post(new d(sessionId, 3, MODULE_BYTES, MODULE_BYTES, request.modules));
        post(new d(sessionId, 4, MODULE_BYTES, MODULE_BYTES, request.modules));
        handler.post(() -> installed.addAll(request.modules));
        post(new d(sessionId, 5, MODULE_BYTES, MODULE_BYTES, request.modules));
        return task;
    }

    private void post(final d state) {
        handler.post(() -> {
            for (e listener : new ArrayList<>(listeners)) listener.a(state);
        });
    }

    // Installed modules
    public Set<String> a() {
        return installed;
    }

    // Starts the user confirmation of a session: never asked for here
    public void a(d state, Activity activity, int requestCode) throws IntentSender.SendIntentException {}
}
