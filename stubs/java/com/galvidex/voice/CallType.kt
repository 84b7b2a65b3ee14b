// Stand-in: the call type of the voice engine, which is not served here.
package com.galvidex.voice

enum class CallType {
    INCOMING,
    OUTGOING
}
