// Stand-in: the voice engine's call quality (the engine is not rebuilt); no call is ever active, so no
// quality is ever reported.
package com.galvidex.voice

enum class ConnectionQuality { GOOD, POOR }
