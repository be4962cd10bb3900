/*
 * Turns a response body into T, taking priority over class-based parsing.
 */
package com.pelrevio.solicitudasyncandroid.serialization;

public interface SerializationCallback<T> {
    T deserialize(String pText);
}
