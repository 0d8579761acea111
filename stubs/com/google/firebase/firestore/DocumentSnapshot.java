package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** Stand-in for Firestore's document snapshot: a copy of one document's fields as they were read. */
public class DocumentSnapshot {

    /**
     * No exists(), getData() or getDouble() here, though Firestore's snapshot has all three.
     */
    private final DocumentReference reference;
    /** Null when the document does not exist. */
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data == null ? null : (Map<String, Object>) FirebaseFirestore.copy(data);
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    /**
     * A new bean (no-arg constructor) filled from the fields by name, through a setter
     * (setIcon_url for "icon_url") or else a field of that name. Null when the document does not
     * exist; fields the bean lacks are skipped.
     */
    public <T> T toObject(Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                fill(bean, entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (Exception e) {
            throw new RuntimeException("cannot make a " + type.getName() + " of this document", e);
        }
    }

    private static void fill(Object bean, String name, Object value) throws Exception {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(bean, convert(value, method.getParameterTypes()[0]));
                return;
            }
        }
        // Any declared field, private ones too, is set through reflection, while Firestore's
        // mapper fills only public fields and setters.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getName().equals(name)) {
                field.setAccessible(true);
                field.set(bean, convert(value, field.getType()));
                return;
            }
        }
    }

    /** Stored numbers are Long or Double; the bean may hold them as int, long, float or double. */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        return value;
    }
}
