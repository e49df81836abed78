// Stand-in for Firebase Authentication, phone sign-in (firebase-auth): a Google sign-in service, not to be had here.
// The "SMS" code is made locally and written to the log (Log.i, tag PhoneAuthProvider).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
