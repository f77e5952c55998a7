// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /** What the host hands to JavaScript. */
    public HashMap<String, Object> toHashMap() {
        // Returns the backing map itself; React Native's toHashMap builds a new HashMap.
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
