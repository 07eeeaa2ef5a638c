/*
 * Stand-in for a Cloud Firestore document snapshot (see FirebaseFirestore in this folder).
 * toObject fills the class's fields by name after its no-argument constructor.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentSnapshot {

    private static final Gson GSON = new Gson();

    private final JsonObject data;

    DocumentSnapshot(JsonObject data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        JsonElement value = data == null ? null : data.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : GSON.fromJson(data, valueType);
    }
}
