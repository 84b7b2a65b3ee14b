package shared;

import android.content.Context;

import com.galvidex.common.app.PingerApplication;

/**
 * Features the user switched on or off, kept in the settings that outlive a log out.
 */
public final class FeatureFlags {

    public enum Feature {
        FORWARD_CALLS_TO_VOICEMAIL
    }

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    public void setEnabled(Feature feature, boolean enabled) {
        PingerApplication.getInstance().getSharedPreferences("com.galvidex.textfree.settings.persistent", Context.MODE_PRIVATE)
                .edit().putBoolean("feature_" + feature.name().toLowerCase(), enabled).apply();
    }
}
