// Stand-in for the Yoti button SDK (com.yoti.mobile.android.sdk): an identity sign-in service, not served.
package com.yoti.mobile.android.sdk.model;

import com.yoti.mobile.android.sdk.exceptions.YotiSDKNotValidScenarioException;

public final class Scenario {
    private final String useCaseId, clientSDKId, scenarioId, callbackAction, backendCallbackAction;

    private Scenario(Builder b) {
        useCaseId = b.useCaseId;
        clientSDKId = b.clientSDKId;
        scenarioId = b.scenarioId;
        callbackAction = b.callbackAction;
        backendCallbackAction = b.backendCallbackAction;
    }

    public String getUseCaseId() {
        return useCaseId;
    }

    public String getCallbackAction() {
        return callbackAction;
    }

    public String getBackendCallbackAction() {
        return backendCallbackAction;
    }

    public static final class Builder {
        private String useCaseId, clientSDKId, scenarioId, callbackAction, backendCallbackAction;

        public Builder setUseCaseId(String useCaseId) {
            this.useCaseId = useCaseId;
            return this;
        }

        public Builder setClientSDKId(String clientSDKId) {
            this.clientSDKId = clientSDKId;
            return this;
        }

        public Builder setScenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public Builder setCallbackAction(String callbackAction) {
            this.callbackAction = callbackAction;
            return this;
        }

        public Builder setBackendCallbackAction(String backendCallbackAction) {
            this.backendCallbackAction = backendCallbackAction;
            return this;
        }

        public Scenario create() throws YotiSDKNotValidScenarioException {
            for (String s : new String[] {useCaseId, clientSDKId, scenarioId, callbackAction}) {
                if (s == null || s.isEmpty()) throw new YotiSDKNotValidScenarioException("use case id, client SDK id, scenario id and callback action are required");
            }
            return new Scenario(this);
        }
    }
}
