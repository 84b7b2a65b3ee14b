/*
 * Runs the voice balance call for a phone request on the calling thread: execute builds an
 * authenticated OkHttp request, sends it synchronously, stores the answer's seconds in
 * VoiceBalanceRepository and returns the parsed JSON. Subclasses choose the type, method and body
 * through the abstract getters.
 */
package com.galvidex.textfree.call.net.requests.phone;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.config.PingerNetworkConfig;
import com.galvidex.common.config.PingerNetworkUserInfo;
import com.galvidex.common.net.requests.Request;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import toothpick.Toothpick;
import voicebalance.VoiceBalance;
import voicebalance.VoiceBalanceRepository;

/**
 * A request of the phone API on the older request layer, made with the user's session: its path comes from its
 * request type (4, the voice balance: GET /1.0/account/voiceBalance, whose seconds are stored as the user's
 * voice balance); the message's object is the server's JSON answer.
 */
public abstract class BasePhoneRequest extends Request {

    /**
     * The only type execute accepts; any other makes it throw before a request is sent.
     */
    private static final int TYPE_VOICE_BALANCE = 4;

    protected BasePhoneRequest(int id) {
        super(id);
    }

    protected abstract boolean isBalanceFetched();

    protected abstract String getProtocol();

    protected abstract JSONObject getJsonBody();

    protected abstract String getMethod();

    protected abstract int getRequestType();

    @Override
    protected Object execute() throws Exception {
        if (getRequestType() != TYPE_VOICE_BALANCE) {
            throw new IllegalArgumentException("Unknown phone request type " + getRequestType());
        }
        JSONObject body = getJsonBody();
        // The session token is read from the app scope's PingerNetworkUserInfo on each call. A
        // null body from getJsonBody sends the method with no body, which OkHttp accepts only for
        // methods such as GET.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(new PingerNetworkConfig().getServerUrl() + "/1.0/account/voiceBalance")
                .header("Authorization", "Bearer " + Toothpick.openScope(PingerApplication.getInstance())
                        .getInstance(PingerNetworkUserInfo.class).getSessionToken())
                .method(getMethod(), body == null ? null : RequestBody.create(body.toString(), MediaType.get("application/json")))
                .build();
        // Try-with-resources closes the response, and with it the connection, on every path,
        // including the IOException thrown for a non-2xx code such as 401.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Answered " + response.code());
            }
            JSONObject answer = new JSONObject(response.body().string());
            Toothpick.openScope(PingerApplication.getInstance()).getInstance(VoiceBalanceRepository.class)
                    .updateVoiceBalance(new VoiceBalance(answer.getInt("seconds")));
            return answer;
        }
    }
}
