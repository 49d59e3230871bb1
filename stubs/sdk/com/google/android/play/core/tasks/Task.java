// Stand-in for Play Core's task (com.google.android.play.core.tasks.Task), with only the member
// this app calls. It holds a finished result; each success listener is called with it on the
// main thread, posted as the store's answer would be, never inside addOnSuccessListener.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
