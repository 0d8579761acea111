package com.google.firebase.firestore;

/** Stand-in for Firestore's set options; the app only asks for merge. */
public final class SetOptions {

    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
