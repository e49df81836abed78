// Stand-in for the Yoti button SDK (com.yoti.mobile.android.sdk): an identity sign-in service, not served.
// Receives the end of a share (sent by YotiSDKButton) and hands it to the app's callbacks.
package com.yoti.mobile.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractShareAttributesBroadcastReceiver extends BroadcastReceiver {
    static final String USE_CASE_ID = "com.yoti.mobile.android.sdk.USE_CASE_ID";
    static final String CALLBACK_ROOT = "com.yoti.mobile.android.sdk.CALLBACK_ROOT";
    static final String TOKEN = "com.yoti.mobile.android.sdk.TOKEN";
    static final String FULL_URL = "com.yoti.mobile.android.sdk.FULL_URL";

    /** True when the app makes the backend call with the token itself (this app always does). */
    public abstract boolean onCallbackReceived(String useCaseId, String callbackRoot, String token, String fullUrl);

    public abstract void onCallbackError(String useCaseId, int httpErrorCode, Throwable error, byte[] response);

    public abstract void onShareFailed(String useCaseId);

    public abstract void onCallbackSuccess(String useCaseId, byte[] response);

    @Override
    public void onReceive(Context context, Intent intent) {
        String useCaseId = intent.getStringExtra(USE_CASE_ID);
        String token = intent.getStringExtra(TOKEN);
        if (token == null) onShareFailed(useCaseId);
        else onCallbackReceived(useCaseId, intent.getStringExtra(CALLBACK_ROOT), token, intent.getStringExtra(FULL_URL));
    }
}
