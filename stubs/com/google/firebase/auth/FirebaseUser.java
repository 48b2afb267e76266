// Part of the Firebase Authentication stand-in (see FirebaseAuth): the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
}
