/*
 * Plain stand-in for a Firebase Authentication user (see FirebaseAuth in this folder).
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
