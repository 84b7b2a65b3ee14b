package com.galvidex.common.dynamic.presentation

/**
 * What a purchase screen over a Braze message is asked to do: show the message Braze sent, show the app's own
 * paywall (no message came), or close.
 */
enum class ScreenAction {
    ShowMessage,
    ShowNativePaywall,
    Close
}
