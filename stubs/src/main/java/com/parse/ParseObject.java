// Stand-in for a Parse object: a class name and its fields. Saving puts a copy into the in-memory
// store under an object id (a new one if it has none).
package com.parse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ParseObject {

    /** class name -> object id -> saved object */
    private static final Map<String, Map<String, ParseObject>> store =
            new HashMap<String, Map<String, ParseObject>>();

    private final String className;
    private final Map<String, Object> fields = new HashMap<String, Object>();
    private String objectId;

    public ParseObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public String getString(String key) {
        Object value = fields.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** Whether the field is set. */
    public boolean h(String key) {
        return fields.containsKey(key);
    }

    /** Saves the object in the background (here: at once, into the store). */
    public void y() {
        synchronized (store) {
            if (objectId == null) {
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            }
            ParseObject copy = new ParseObject(className);
            copy.fields.putAll(fields);
            copy.objectId = objectId;
            Map<String, ParseObject> objects = store.get(className);
            if (objects == null) {
                objects = new HashMap<String, ParseObject>();
                store.put(className, objects);
            }
            objects.put(objectId, copy);
        }
    }

    /** For runs and tests that seed the store with a known id. */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    static ParseObject find(String className, String objectId) {
        synchronized (store) {
            Map<String, ParseObject> objects = store.get(className);
            ParseObject saved = objects == null ? null : objects.get(objectId);
            if (saved == null) {
                return null;
            }
            ParseObject copy = new ParseObject(className);
            copy.fields.putAll(saved.fields);
            copy.objectId = objectId;
            return copy;
        }
    }

    static void clearStore() {
        synchronized (store) {
            store.clear();
        }
    }
}
