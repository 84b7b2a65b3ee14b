package com.galvidex.voice.system;

/**
 * Stand-in for the voice engine's statistics of a finished call (the voice/SIP engine is not in
 * the build, so no call is made and none are gathered).
 */
public class CallStatisticsSnapshot {
}
