/*
 * Fetches the account's feature flags with a body-less GET to the account features path and parses
 * the reply with ClassOfServicesResponseParser. The overrides supply the base request's mode,
 * parser, body and HTTP method. handleResponse then turns the parsed GetClassOfServicesResponse
 * into two lists by routing each of the fourteen ClassOfService values on its integer flag. It
 * stores the pair as the request's successResponse in a ClassOfServiceSplit.
 */
package com.galvidex.pingerrestrequest.account;

import device.DeviceInformation;

import com.galvidex.pingerrestrequest.account.model.ClassOfService;
import com.galvidex.pingerrestrequest.account.model.GetClassOfServicesResponse;
import com.galvidex.pingerrestrequest.request.BaseRestRequest;
import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager;
import com.galvidex.pingerrestrequest.util.JSONObjectHelper;
import com.galvidex.pingerrestrequest.util.state.StateChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import network.ConnectionState;
import network.NetworkConfig;
import network.ConnectionConfig;

import org.json.JSONObject;

import parser.ResponseParser;

import parsing.ClassOfServicesResponseParser;

import response.SuccessResponse;

import core.AppConfig;
import core.Logger;

import listener.RequestListener;

import restriction.BackgroundRestrictor;

/**
 * Retrieves class of service from backend
 */
public class GetClassOfServiceRequest extends BaseRestRequest<GetClassOfServicesResponse> {

    /**
     * Result of this request: the features partitioned by state. As a non-static inner class, it
     * keeps a reference to the request that built it.
     */
    public class ClassOfServiceSplit extends SuccessResponse {
        private List<ClassOfService> enabledFeatures;
        private List<ClassOfService> disabledFeatures;

        /**
         * Keeps the given lists without copying, so the getters return the same ArrayList objects
         * filled in handleResponse, and changes made through them are visible to every holder.
         */
        public ClassOfServiceSplit(List<ClassOfService> enabledFeatures, List<ClassOfService> disabledFeatures) {
            this.enabledFeatures = enabledFeatures;
            this.disabledFeatures = disabledFeatures;
        }
        public List<ClassOfService> getDisabledFeatures() {
            return disabledFeatures;
        }
        public List<ClassOfService> getEnabledFeatures() {
            return enabledFeatures;
        }
    }

    @Inject
    public GetClassOfServiceRequest(ConnectionManager secureRequestManager, ConnectionState communicationsController,
                                    ConnectionConfig requestEnvironment, JSONObjectHelper jSONObjectHelper, AppConfig requestListener,
                                    Connector requestConnector, NetworkConfig networkConfig, ExecutorService executorService,
                                    DeviceInformation requestAnalytics, Logger requestTracker, RequestListener retryPolicy,
                                    BackgroundRestrictor sessionProvider, StateChecker stateChecker) {
        // Every injected collaborator passes straight to the base class together with the fixed
        // path /1.0/account/features.
        super("/1.0/account/features", secureRequestManager, communicationsController, requestEnvironment,
                jSONObjectHelper, requestListener, requestConnector, networkConfig, executorService,
                requestAnalytics, requestTracker, retryPolicy, sessionProvider, stateChecker);
    }

    @Override
    protected int getRequestMode() {
        return 4;
    }

    @Override
    protected ResponseParser<GetClassOfServicesResponse> getResponseParser() {
        return new ClassOfServicesResponseParser();
    }

    @Override
    protected JSONObject getRequestBody() {
        // No body is sent, matching the GET method below.
        return null;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected void handleResponse(GetClassOfServicesResponse getClassOfServicesResponse) {
        // Fresh lists for each response, so a second handleResponse call does not accumulate
        // entries from the first.
        ArrayList<ClassOfService> enabledFeatures=new ArrayList<>();
        ArrayList<ClassOfService> disabledFeatures=new ArrayList<>();

        // Each of the fourteen enum constants is sorted exactly once, so the two list sizes always
        // sum to fourteen. List order follows these calls, not enum declaration order: for
        // example, FREE_CALLING lands after SALESFORCE_INTEGRATION.
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.WIFI_CALLING,getClassOfServicesResponse.getWifiCalling());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.PSTN_CALLING,getClassOfServicesResponse.getPstnCalling());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.VOICEMAIL_TRANSCRIPTION,getClassOfServicesResponse.getVoicemailTranscription());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.ALLOW_PORTOUT,getClassOfServicesResponse.getAllowPortOut());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.ALLOW_PORTIN,getClassOfServicesResponse.getAllowPortIn());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.HIDE_ADS,getClassOfServicesResponse.getHideAds());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.PHONE_NOT_EXPIRABLE,getClassOfServicesResponse.getPhoneNotExpirable());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.SALESFORCE_INTEGRATION,getClassOfServicesResponse.getSalesForceIntegration());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.FREE_CALLING,getClassOfServicesResponse.getDomesticFreeCalling());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.INTERNATIONAL_CALLING,getClassOfServicesResponse.getInternationalUnmeteredCalling());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.ALLOW_PHONE_NUMBER_CHANGE,getClassOfServicesResponse.getPhoneNumberChange());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.CONTACTS,getClassOfServicesResponse.getContacts());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.NUMBER_ID,getClassOfServicesResponse.getNumberId());
        sortFeature(enabledFeatures,disabledFeatures, ClassOfService.VERIFICATION_CODE,getClassOfServicesResponse.getVerificationCode());

        // Stores the split in the inherited successResponse field, which is the only place this
        // result is kept.
        this.successResponse=new ClassOfServiceSplit(enabledFeatures, disabledFeatures);
    }

    // A flag value of 1 means the feature is enabled
    private void sortFeature(List<ClassOfService> enabledFeatures, List<ClassOfService> disabledFeatures,
                             ClassOfService f, int enabled)
    {
        // Only exactly 1 counts as enabled; 0 and any other value, such as 2 or -1, put the
        // feature in the disabled list. For example, wifiCalling=1 and pstnCalling=0 yield enabled
        // [WIFI_CALLING] and disabled [PSTN_CALLING, ...].
        if(enabled==1)
            enabledFeatures.add(f);
        else
            disabledFeatures.add(f);
    }
}
