/*
 * Deserialized reply holding a list of key entries. Each entry has two strings, read from key_1
 * and key_2, which are passed through unchanged.
 */
package co.pellavio.ontrack.apiResponseEntities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetKeysResponse {
    private ArrayList<Key> keys;

    public ArrayList<Key> getKeys() {
        return keys;
    }

    public class Key {
        @SerializedName("key_1")
        private String key1;
        @SerializedName("key_2")
        private String key2;

        public String getKey1() {
            return key1;
        }

        public String getKey2() {
            return key2;
        }
    }
}
