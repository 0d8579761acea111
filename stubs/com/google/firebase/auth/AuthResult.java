package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's sign-in result. The app only checks that sign-in handed
 * one back; the user is then read from FirebaseAuth.
 */
public class AuthResult {

    /**
     * Lacks Firebase's getUser().
     */
    AuthResult() {
    }
}
