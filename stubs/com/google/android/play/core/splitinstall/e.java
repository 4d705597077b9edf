// Stand-in for Play Core's SplitInstallStateUpdatedListener (obfuscated as e in the app).
package com.google.android.play.core.splitinstall;

public interface e {
    void a(d state);
}
