// Stand-in for the Yoti button SDK (com.yoti.mobile.android.sdk): an identity sign-in service, not served.
package com.yoti.mobile.android.sdk;

import com.yoti.mobile.android.sdk.model.Scenario;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class YotiSDK {
    static final Map<String, Scenario> SCENARIOS = new ConcurrentHashMap<>();
    static boolean logging;

    private YotiSDK() {}

    public static void addScenario(Scenario scenario) {
        SCENARIOS.put(scenario.getUseCaseId(), scenario);
    }

    public static void enableSDKLogging(boolean enabled) {
        logging = enabled;
    }
}
