/*
 * Converts between JSON text and objects with a single Gson instance, created by whichever method
 * runs first.
 */
package com.pelrevio.solicitudasyncandroid.serialization;

import com.google.gson.Gson;
import com.pelrevio.solicitudasyncandroid.logger.Logger;

import java.util.LinkedList;

public class Serialization{
    private static Gson gson;

    public static <T> T deserialize(String pJson, Class<T> clazz)
    {
        if(gson == null){
            gson = new Gson();
        }
        return gson.fromJson(pJson, clazz);
    }

    // Splits the text into top-level {...} objects and deserializes each one
    public static <TL> LinkedList<TL> deserializeList(String pJson, Class clazz)
    {
        if(gson == null){
            gson = new Gson();
        }

        char[] chars = pJson.toCharArray();
        // Current brace depth; zero means the scan is between top-level objects.
        int cantIC = 0;
        String jsonAux = "";
        LinkedList<TL> listAux = new LinkedList<TL>();
        for (char charAux : chars) {
            if (charAux == '{') {
                // A brace opening at depth zero starts a new object, so the chunk gathered so far
                // is complete. With [{"a":1},{"a":2}] the second brace flushes {"a":1}.
                if (!jsonAux.isEmpty() && cantIC == 0) {
                    Logger.writeLog(jsonAux);
                    listAux.add((TL)deserialize(jsonAux, clazz));
                    jsonAux = "";
                }
                cantIC++;
            }

            if(cantIC > 0){
                // Only characters inside an object are kept, so the brackets and commas between
                // objects are dropped.
                jsonAux = jsonAux + charAux;
            }

            if (charAux == '}') {
                cantIC--;
            }
        }
        // The final chunk is added only when there is one, so [] gives an empty list.
        if (!jsonAux.isEmpty()) {
            // Adds the last object, which no following brace flushed.
            listAux.add((TL)deserialize(jsonAux, clazz));
        }
        return listAux;
    }

    public static <T> String serialize(Object pObjeto)
    {
        if(gson == null){
            gson = new Gson();
        }
        return  gson.toJson(pObjeto);
    }
}
