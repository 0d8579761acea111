package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Cloud Firestore (not served by any registry): the game's server kept in the
 * app's process. Documents are maps kept in memory by their path; queries are answered from them
 * and every result comes back through play-services-tasks, so listeners run on the main thread as
 * on a device. A run or a test fills it through the same calls the app makes.
 */
public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Every document by its path ("users/{uid}", "draw_data/{id}/data/{id}"), in path order. */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Test hook: drops every document, as on an empty server. */
    public static synchronized void resetForTest() {
        instance = null;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Deep copy of a value as the store keeps it: whole numbers as Long, fractions as Double. */
    static Object copy(Object value) {
        // Other objects are kept as they are, while Firestore turns a custom object into a map of
        // its properties.
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    /** Orders two stored values; numbers compare as numbers. Null when their kinds do not compare. */
    @SuppressWarnings("unchecked")
    static Integer compare(Object a, Object b) {
        // Firestore orders values of different kinds by a fixed type order, numbers before strings
        // for example; here such a pair gives null.
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return null;
    }
}
