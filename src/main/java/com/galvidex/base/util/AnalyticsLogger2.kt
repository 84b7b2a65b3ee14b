package com.galvidex.base.util

/**
 * The analytics logger of the base classes. No class of the first commit asks for it yet.
 */
interface AnalyticsLogger2
