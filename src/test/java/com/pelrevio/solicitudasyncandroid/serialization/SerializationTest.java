package com.pelrevio.solicitudasyncandroid.serialization;

import static org.junit.Assert.assertEquals;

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
}
