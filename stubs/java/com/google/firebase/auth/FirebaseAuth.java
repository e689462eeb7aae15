/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: the app only
 * takes the instance and signs nobody in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }
}
