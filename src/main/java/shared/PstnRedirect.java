package shared;

/**
 * PSTN redirect states. Active states are stored ORed together in one int.
 */
public final class PstnRedirect {

    public enum State {
        WIFI_CALLING(1),
        FORWARD_CALLS_TO_VOICEMAIL(1 << 1);

        private final int flag;

        State(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }

    private PstnRedirect() {
    }

    /**
     * Tells whether the ORed states hold the given state.
     */
    public static boolean contains(int states, State state) {
        return (states & state.getFlag()) != 0;
    }
}
