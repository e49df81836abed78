// Stand-in for the Braintree drop-in UI (com.braintreepayments.api:drop-in): a billing service. It answers unpaid:
// the drop-in screen returns RESULT_CANCELED with no DropInResult. Only test code may make a paid DropInResult.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {
    private String clientToken;
    private boolean cardDisabled;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest disableCard() {
        cardDisabled = true;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra("client_token", clientToken).putExtra("card_disabled", cardDisabled);
    }
}
