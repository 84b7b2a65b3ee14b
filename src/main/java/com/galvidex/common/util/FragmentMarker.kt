package com.galvidex.common.util

/** Marks a fragment class of the app's screens. */
@Target(AnnotationTarget.CLASS)
annotation class FragmentMarker
