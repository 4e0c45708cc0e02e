// Stand-in for Firebase Realtime Database, whose server can't be had here: the database is a JSON
// document in a local file that the system property "firebase.database" names.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Works without an initialized FirebaseApp, unlike Firebase.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
