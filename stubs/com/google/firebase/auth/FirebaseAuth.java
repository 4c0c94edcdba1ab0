// Stand-in for Firebase Authentication: one account per e-mail, kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Set<String> emails = new HashSet<>();
    private FirebaseUser usuario;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * This stub ignores the password. Firebase itself rejects passwords shorter than six
     * characters as weak.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String senha) {
        if (!emails.add(email)) {
            return Tasks.forException(new Exception("E-mail already in use: " + email));
        }
        usuario = new FirebaseUser(UUID.randomUUID().toString());
        return Tasks.forResult(new AuthResult() {});
    }

    public FirebaseUser getCurrentUser() {
        return usuario;
    }
}
