// Stand-in for Firebase Authentication, phone sign-in (firebase-auth): a Google sign-in service, not to be had here.
// The "SMS" code is made locally and written to the log (Log.i, tag PhoneAuthProvider).
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
