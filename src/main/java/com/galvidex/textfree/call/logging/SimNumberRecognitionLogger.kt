package com.galvidex.textfree.call.logging

import javax.inject.Inject

/** Logs how the SIM's number was recognized. The inbox holds it; nothing in the build logs through it yet. */
class SimNumberRecognitionLogger @Inject constructor()
