/*
 * Runnable that delivers one finished request's outcome on the thread a Handler runs it on,
 * calling onSuccess with the result when the success flag is true, otherwise onFail with the
 * stored exception.
 */
package com.pelrevio.solicitudasyncandroid.async;

public class HandlerUI<T> implements Runnable {
    private AsyncCallback<T> callback;
    private T result;
    private Boolean success;
    private Exception exception;

    public HandlerUI(AsyncCallback<T> pCallback, T pResult, Boolean pSuccess, Exception pException) {
        this.callback = pCallback;
        this.result = pResult;
        this.success = pSuccess;
        this.exception = pException;
    }

    @Override
    public void run() {
        if (this.success) {
            this.callback.onSuccess(this.result);
        } else {
            // Passes the exception of this request, or null when it raised none.
            this.callback.onFail(this.exception);
        }
    }
}
