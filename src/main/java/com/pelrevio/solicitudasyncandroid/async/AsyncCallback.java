package com.pelrevio.solicitudasyncandroid.async;

/**
 * Receives the request outcome; onFail gets Logger's last stored exception.
 */
public interface AsyncCallback<T> {
	void onSuccess(T obj);

	void onFail(Exception ex);
}
