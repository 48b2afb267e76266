// Part of the Firebase Authentication stand-in (see FirebaseAuth): what a sign-in hands back.
package com.google.firebase.auth;

public interface AuthResult {
}
