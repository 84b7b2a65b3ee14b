package com.galvidex.common.messaging;

import android.os.Message;

import com.galvidex.common.net.requests.Request;

/**
 * Receives the results of the requests it listens to: the message's what is the request's id.
 */
public interface RequestListener {
    void onRequestCompleted(Request req, Message message);
}
