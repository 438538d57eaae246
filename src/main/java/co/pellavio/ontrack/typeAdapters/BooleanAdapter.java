/*
 * Converts JSON values to Boolean for Gson, accepting booleans, null, numbers and strings, and
 * writes a Boolean back as a plain JSON boolean or null.
 */
package co.pellavio.ontrack.typeAdapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter that reads Boolean values from booleans, numbers (0 or non-zero) and strings.
 */

public class BooleanAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter writer, Boolean o) throws IOException {
        if (o == null) {
            writer.nullValue();
            return;
        }
        writer.value(o);
    }

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        JsonToken peek = reader.peek();
        switch (peek) {
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER:
                // Any non-zero integer is true, so 0 gives false and 2 or -1 give true.
                return reader.nextInt() != 0;
            case STRING:

                String stringValue = reader.nextString();

                // A numeric string is true only when it equals 1, so "1" gives true and "2" gives
                // false. Other strings go to Boolean.parseBoolean, where only "true" in any letter
                // case gives true.
                try {
                    return Integer.parseInt(stringValue) == 1;
                } catch (Exception parseException) {
                    return Boolean.parseBoolean(stringValue);
                }
        }
        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
    }

}
