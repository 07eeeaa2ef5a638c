/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore), which is not served here and whose
 * server this machine cannot reach. Documents are read at each get from a JSON file
 * {collection: {documentId: {field: value}}} named by the system property "firestore.data.file";
 * when that file is missing or unreadable every get fails, as against an unreachable server.
 */
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseFirestore {

    public static final String DATA_FILE_PROPERTY = "firestore.data.file";

    /** Reads run off the main thread; the task's listeners then run on the main thread. */
    static final Executor READ_EXECUTOR = Executors.newCachedThreadPool();

    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Accepted as the real SDK does; this stand-in keeps no cache, so persistence changes nothing. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** The documents of one collection, an empty object when the file has none. */
    static JsonObject readCollection(String collectionPath) throws IOException {
        String path = System.getProperty(DATA_FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new IOException("Failed to get documents from server: unavailable (" + path + ")");
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(path).toPath()), StandardCharsets.UTF_8)) {
            JsonElement collection = JsonParser.parseReader(reader).getAsJsonObject().get(collectionPath);
            return collection == null ? new JsonObject() : collection.getAsJsonObject();
        }
    }
}
