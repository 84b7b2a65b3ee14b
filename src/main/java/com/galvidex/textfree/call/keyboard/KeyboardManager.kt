package com.galvidex.textfree.call.keyboard

import keyboardlisteners.KeyboardObserver

/** What tells a screen about the keyboards: its [ObservableView]. */
typealias KeyboardManager = KeyboardObserver
