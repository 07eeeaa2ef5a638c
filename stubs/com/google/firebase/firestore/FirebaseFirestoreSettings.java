/*
 * Stand-in for Cloud Firestore's settings (see FirebaseFirestore in this folder, which keeps no
 * cache: the persistence choice is accepted and has no effect).
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
