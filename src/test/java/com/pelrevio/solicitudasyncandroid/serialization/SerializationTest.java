/*
 * Checks that Serialization writes an object as compact JSON, reads it back as a single object or
 * a LinkedList, and keeps Logger's log short on large input.
 */
package com.pelrevio.solicitudasyncandroid.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrevio.solicitudasyncandroid.logger.Logger;

import java.util.LinkedList;

import org.junit.Test;

public class SerializationTest {
    public static class Punto {
        int a;
    }

    @Test
    public void serializeAndDeserializeRoundTrip() {
        Punto punto = new Punto();
        punto.a = 5;
        String json = Serialization.serialize(punto);
        assertEquals("{\"a\":5}", json);
        assertEquals(5, Serialization.deserialize(json, Punto.class).a);
        LinkedList<Punto> list = Serialization.deserializeList("[" + json + ",{\"a\":6}]", Punto.class);
        assertEquals(2, list.size());
        assertEquals(6, list.get(1).a);
    }

    @Test
    public void deserializeListKeepsTheLogBounded() {
        // Padding with 20000 spaces keeps the JSON valid but makes each element huge, so a log
        // shorter than one element shows the input isn't copied into it whole.
        String json = "{\"a\":" + " ".repeat(20000) + "7}";
        LinkedList<Punto> list = Serialization.deserializeList("[" + json + "," + json + "]", Punto.class);
        assertEquals(7, list.get(1).a);
        assertTrue(Logger.getLog().length() < json.length());
    }
}
