package core;

import com.galvidex.common.app.PingerApplication;

/**
 * What this client calls itself: the app's name, which starts its client id.
 */
public final class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    private ClientInfo() {
    }

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String getClientName() {
        return PingerApplication.getInstance().getAppName();
    }
}
