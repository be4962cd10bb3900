package com.pelrevio.solicitudasyncandroid.async;

import com.pelrevio.solicitudasyncandroid.logger.Logger;

/**
 * Posted to a Handler so the callback runs on that handler's thread.
 */
public class HandlerUI<T> implements Runnable {
    private AsyncCallback<T> callback;
    private T result;
    private Boolean success;

    public HandlerUI(AsyncCallback<T> pCallback, T pResult, Boolean pSuccess) {
        this.callback = pCallback;
        this.result = pResult;
        this.success = pSuccess;
    }

    @Override
    public void run() {
        if (this.success) {
            this.callback.onSuccess(this.result);
        } else {
            // Passes whatever exception Logger stored most recently.
            this.callback.onFail(Logger.getException());
        }
    }
}
