// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase). The in-memory tree
// refuses no read, so no listener is ever cancelled with one of these.
package com.google.firebase.database;

public class DatabaseError {
}
