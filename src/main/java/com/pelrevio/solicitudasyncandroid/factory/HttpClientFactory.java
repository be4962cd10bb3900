/*
 * Lazily builds one HttpClient over a thread-safe connection manager and returns that same
 * instance to every caller.
 */
package com.pelrevio.solicitudasyncandroid.factory;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * Hands every request the same client; its connection manager lets tasks running at once share it.
 */
public class HttpClientFactory {
    private static HttpClient client;

    /**
     * Synchronized so two first callers can't both see null and each build their own client.
     */
    public static synchronized HttpClient getThreadSafeClient() {
        if (client == null) {
            client = new DefaultHttpClient(new ThreadSafeClientConnManager());
        }
        return client;
    }
}
