// Stand-in for Firebase Authentication, phone sign-in (firebase-auth): a Google sign-in service, not to be had here.
// The "SMS" code is made locally and written to the log (Log.i, tag PhoneAuthProvider).
package com.google.firebase.auth;

import android.app.Activity;
import java.util.concurrent.TimeUnit;

public final class PhoneAuthOptions {
    final String phoneNumber;
    final long timeoutMs;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder b) {
        phoneNumber = b.phoneNumber;
        timeoutMs = b.timeoutMs;
        callbacks = b.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder();
    }

    public static final class Builder {
        private String phoneNumber;
        private long timeoutMs;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setTimeout(Long timeout, TimeUnit unit) {
            timeoutMs = unit.toMillis(timeout);
            return this;
        }

        /**
         * Ignored in this stub, while the real builder keeps the activity for its verification
         * flow.
         */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * Ignored in this stub, so a resend runs the same send as a first request.
         */
        public Builder setForceResendingToken(PhoneAuthProvider.ForceResendingToken token) {
            return this;
        }

        public PhoneAuthOptions build() {
            if (phoneNumber == null || callbacks == null) throw new NullPointerException("phone number and callbacks are required");
            return new PhoneAuthOptions(this);
        }
    }
}
