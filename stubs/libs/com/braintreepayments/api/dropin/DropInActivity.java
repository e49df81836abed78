// Stand-in for the Braintree drop-in UI (com.braintreepayments.api:drop-in): a billing service. It answers unpaid:
// the drop-in screen returns RESULT_CANCELED with no DropInResult. Only test code may make a paid DropInResult.
// Must be declared in the manifest (the real AAR's manifest declares it).
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

public class DropInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
