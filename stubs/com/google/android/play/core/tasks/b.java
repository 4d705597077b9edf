// Stand-in for Play Core's success listener of a task (obfuscated as tasks.b in the app).
package com.google.android.play.core.tasks;

public interface b<T> {
    void a(T result);
}
