// Stand-in for the Yoti button SDK (com.yoti.mobile.android.sdk): an identity sign-in service, not served.
// A plain Button. A click starts the share of the (first) added scenario; with no Yoti app to consent in,
// the share ends at once with a one-time token broadcast to the app's AbstractShareAttributesBroadcastReceiver
// subclasses declared in the manifest, as the real SDK does after the user shares.
package com.yoti.mobile.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import com.yoti.mobile.android.sdk.exceptions.YotiSDKException;
import com.yoti.mobile.android.sdk.model.Scenario;
import java.util.UUID;

public class YotiSDKButton extends Button {
    public interface OnYotiButtonClickListener {
        void onStartScenario();

        void onStartScenarioError(YotiSDKException e);
    }

    private OnYotiButtonClickListener listener;

    public YotiSDKButton(Context context) {
        this(context, null);
    }

    public YotiSDKButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Use Yoti");
        setOnClickListener(v -> share());
    }

    public void setOnYotiButtonClickListener(OnYotiButtonClickListener listener) {
        this.listener = listener;
    }

    private void share() {
        Scenario scenario = YotiSDK.SCENARIOS.isEmpty() ? null : YotiSDK.SCENARIOS.values().iterator().next();
        if (scenario == null) {
            if (listener != null) listener.onStartScenarioError(new YotiSDKException("No scenario has been added"));
            return;
        }
        if (listener != null) listener.onStartScenario();
        String token = UUID.randomUUID().toString();
        String root = scenario.getBackendCallbackAction();
        if (YotiSDK.logging) Log.i("YotiSDK", "share of " + scenario.getUseCaseId() + " ended with token " + token);
        Intent intent = new Intent(scenario.getCallbackAction())
                .putExtra(AbstractShareAttributesBroadcastReceiver.USE_CASE_ID, scenario.getUseCaseId())
                .putExtra(AbstractShareAttributesBroadcastReceiver.CALLBACK_ROOT, root)
                .putExtra(AbstractShareAttributesBroadcastReceiver.TOKEN, token)
                .putExtra(AbstractShareAttributesBroadcastReceiver.FULL_URL, root + "?token=" + token);
        Context context = getContext();
        try {
            ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo r : receivers != null ? receivers : new ActivityInfo[0]) {
                if (AbstractShareAttributesBroadcastReceiver.class.isAssignableFrom(Class.forName(r.name))) {
                    context.sendBroadcast(new Intent(intent).setClassName(context, r.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            if (listener != null) listener.onStartScenarioError(new YotiSDKException(e.toString()));
        }
    }
}
