package com.galvidex.textfree.call.util

import javax.inject.Inject

/** Answers which features are on. The inbox holds it; nothing in the build asks it yet. */
class FeatureChecker @Inject constructor()
