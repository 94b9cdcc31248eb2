/* Stand-in for the ML segmentation kit (not served here): the foreground is the frame's bitmap with the pixels near the corner colour made transparent. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished result, handed to the listeners on the main thread as the kit's tasks do. */
public class Task<T> {
    private final T result;
    private final Exception exception;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            handler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            handler.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
