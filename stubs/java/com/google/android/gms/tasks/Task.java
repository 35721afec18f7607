// Stand-in for Google Play services' Task: an operation that completes once, successfully or
// not; its listeners run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete, successful;

    /** The listener runs once the task completes, or soon if it already has. */
    public synchronized Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        Runnable call = () -> listener.onComplete(this);
        if (complete) mainHandler.post(call);
        else waiting.add(call);
        return this;
    }

    public synchronized boolean isSuccessful() {
        return successful;
    }

    /** Completes the task and posts the waiting listeners to the main thread. */
    public synchronized void complete(boolean successful) {
        this.successful = successful;
        complete = true;
        for (Runnable call : waiting) mainHandler.post(call);
        waiting.clear();
    }
}
