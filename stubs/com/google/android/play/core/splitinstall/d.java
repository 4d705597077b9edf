// Stand-in for Play Core's SplitInstallSessionState (obfuscated as d in the app): session id, status, error code,
// bytes downloaded, total bytes, module names.
package com.google.android.play.core.splitinstall;

import java.util.List;

public class d {
    private final int sessionId;
    private final int status;
    private final long bytes;
    private final long totalBytes;
    private final List<String> modules;

    d(int sessionId, int status, long bytes, long totalBytes, List<String> modules) {
        this.sessionId = sessionId;
        this.status = status;
        this.bytes = bytes;
        this.totalBytes = totalBytes;
        this.modules = modules;
    }

    public int a() {
        return sessionId;
    }

    public int b() {
        return status;
    }

    // Error code: installs do not fail here
    public int c() {
        return 0;
    }

    public long d() {
        return bytes;
    }

    public long e() {
        return totalBytes;
    }

    public List<String> f() {
        return modules;
    }
}
