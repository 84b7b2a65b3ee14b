package common;

import com.galvidex.common.net.requests.Request;

/**
 * The request a message answers (for a message that no request made, a local one of the message's id).
 */
public class RequestResult {

    private final Request request;

    public RequestResult(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
