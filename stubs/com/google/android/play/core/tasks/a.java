// Stand-in for Play Core's failure listener of a task (obfuscated as tasks.a in the app).
package com.google.android.play.core.tasks;

public interface a {
    void a(Exception exception);
}
