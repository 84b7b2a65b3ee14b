/*
 * A DSL marker: inside marked builders, receivers of outer marked builders can't be used
 * implicitly.
 */
package com.galvidex.analytics.core.dsl

@DslMarker
public annotation class AnalyticsConfigMarker
