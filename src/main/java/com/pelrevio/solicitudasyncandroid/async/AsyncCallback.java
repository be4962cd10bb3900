package com.pelrevio.solicitudasyncandroid.async;

/**
 * Receives the request outcome; onFail gets that request's exception, or null when it raised none.
 */
public interface AsyncCallback<T> {
	void onSuccess(T obj);

	void onFail(Exception ex);
}
