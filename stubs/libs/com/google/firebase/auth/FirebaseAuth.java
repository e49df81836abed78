// Stand-in for Firebase Authentication, phone sign-in (firebase-auth): a Google sign-in service, not to be had here.
// The "SMS" code is made locally and written to the log (Log.i, tag PhoneAuthProvider).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Succeeds only with the code sent for that verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = PhoneAuthProvider.SENT.get(credential.verificationId);
        if (sent == null || !sent[0].equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = new FirebaseUser();
        return Tasks.forResult(() -> user);
    }
}
