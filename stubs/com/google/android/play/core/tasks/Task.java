// Stand-in for Play Core's Task: the result of a call, handed to its success listeners once it is set.
// Nothing fails in this build, so failure listeners are only accepted.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<b<T>> successListeners = new ArrayList<>();
    private T result;
    private boolean done;

    public Task<T> a(b<T> listener) {
        // Listeners run at once on the calling thread here, while Play Core posts them to the main
        // thread.
        if (done) listener.a(result);
        else successListeners.add(listener);
        return this;
    }

    public Task<T> a(a listener) {
        return this;
    }

    public void setResult(T result) {
        this.result = result;
        done = true;
        for (b<T> listener : successListeners) listener.a(result);
    }
}
