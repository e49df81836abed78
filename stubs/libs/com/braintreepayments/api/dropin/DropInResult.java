// Stand-in for the Braintree drop-in UI (com.braintreepayments.api:drop-in): a billing service. It answers unpaid:
// the drop-in screen returns RESULT_CANCELED with no DropInResult. Only test code may make a paid DropInResult.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";
    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            String nonce = in.readString();
            return new DropInResult(nonce == null ? null : new PaymentMethodNonce(nonce), in.readString());
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };

    private final PaymentMethodNonce nonce;
    private final String paymentMethodType;

    /** Test code only: a paid result. */
    public DropInResult(PaymentMethodNonce nonce, String paymentMethodType) {
        this.nonce = nonce;
        this.paymentMethodType = paymentMethodType;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return nonce;
    }

    /** The real one returns a PaymentMethodType enum; the app only prints it. */
    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nonce == null ? null : nonce.getNonce());
        dest.writeString(paymentMethodType);
    }
}
