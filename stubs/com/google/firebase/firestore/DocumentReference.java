/*
 * Stand-in for a Cloud Firestore document reference (see FirebaseFirestore in this folder).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;

public class DocumentReference {

    private final String collectionPath;
    private final String id;

    DocumentReference(String collectionPath, String id) {
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(FirebaseFirestore.READ_EXECUTOR, () -> {
            // No cache here: each get rereads the file, so an unreadable file always fails.
            JsonElement data = FirebaseFirestore.readCollection(collectionPath).get(id);
            return new DocumentSnapshot(data == null ? null : data.getAsJsonObject());
        });
    }
}
