package com.ixdator.triskel.application

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.YotiEvent
import com.ixdator.triskel.helperfunction.CountrycodeHelper
import com.yoti.mobile.android.sdk.AbstractShareAttributesBroadcastReceiver

class YotiBroadCastReciever : AbstractShareAttributesBroadcastReceiver() {

    override fun onCallbackReceived(
        useCaseId: String?,
        callbackRoot: String?,
        token: String?,
        fullUrl: String?
    ): Boolean {

        commonFunction().PrintLog("Yoti_usecase_id", useCaseId.toString())
        commonFunction().PrintLog("Yoti_token", token.toString())
        // Store the token and notify subscribers through the event bus
        CountrycodeHelper.setYotiTokens(token!!)
        // Publishes after the token is stored, so subscribers that read
        // CountrycodeHelper.getYotiTokens() see the new value.
        RxBus.publish(YotiEvent(token))

        return true
    }

    override fun onCallbackError(
        useCaseId: String?,
        httpErrorCode: Int,
        error: Throwable?,
        response: ByteArray?
    ) {
    }

    override fun onShareFailed(useCaseId: String?) {
    }

    override fun onCallbackSuccess(useCaseId: String?, response: ByteArray?) {
    }


}
