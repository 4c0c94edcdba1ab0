// Stand-in for Firebase Realtime Database's reference to a path: values are kept in memory by path.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private static final Map<String, Object> valores = new HashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void setValue(Object value) {
        valores.put(path, value);
    }

    public Object getValue() {
        return valores.get(path);
    }
}
