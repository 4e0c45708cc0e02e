// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the JSON document that
// the system property "firebase.database" names. A single-value listener gets, on the main thread,
// the snapshot of that path, or onCancelled when the file can't be read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // No path check here; Firebase throws for keys containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(path + "/" + pathString);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = null;
        DatabaseError error = null;
        try {
            // Reads a local file synchronously on the caller's thread; Firebase fetches from its
            // server without blocking the caller.
            String file = System.getProperty("firebase.database");
            if (file == null) {
                throw new IOException("the system property firebase.database names no database file");
            }
            value = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                }
            }
        } catch (IOException | JSONException e) {
            error = new DatabaseError(e.getMessage());
        }
        final Object snapshotValue = value;
        final DatabaseError cancelError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelError == null) {
                    listener.onDataChange(new DataSnapshot(snapshotValue));
                } else {
                    listener.onCancelled(cancelError);
                }
            }
        });
    }
}
