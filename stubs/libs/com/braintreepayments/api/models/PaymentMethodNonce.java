// Stand-in for the Braintree drop-in UI (com.braintreepayments.api:drop-in): a billing service. It answers unpaid:
// the drop-in screen returns RESULT_CANCELED with no DropInResult. Only test code may make a paid DropInResult.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
