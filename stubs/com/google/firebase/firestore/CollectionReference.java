/*
 * Stand-in for a Cloud Firestore collection (see FirebaseFirestore in this folder).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path, documentPath);
    }

    /**
     * Rereads the data file at each call; with no cache, a missing file always fails the task.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.call(FirebaseFirestore.READ_EXECUTOR, () -> {
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : FirebaseFirestore.readCollection(path).entrySet()) {
                documents.add(new DocumentSnapshot(entry.getValue().getAsJsonObject()));
            }
            return new QuerySnapshot(documents);
        });
    }
}
