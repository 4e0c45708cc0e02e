// Stand-in for Firebase Realtime Database's DataSnapshot: the JSON value at a path. getValue maps
// an object node's keys onto the class's fields of the same name; an absent node gives null.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Non-object nodes give null in this stub; Firebase returns, for example, a string node's
        // value for String.class.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject node = (JSONObject) value;
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                Object fieldValue = node.opt(field.getName());
                if (fieldValue != null) {
                    field.setAccessible(true);
                    field.set(object, fieldValue == JSONObject.NULL ? null : fieldValue);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't map the node onto " + valueType.getName(), e);
        }
    }
}
