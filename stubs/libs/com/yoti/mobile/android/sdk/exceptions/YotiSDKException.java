// Stand-in for the Yoti button SDK (com.yoti.mobile.android.sdk): an identity sign-in service, not served.
package com.yoti.mobile.android.sdk.exceptions;

public class YotiSDKException extends Exception {
    public YotiSDKException(String message) {
        super(message);
    }
}
