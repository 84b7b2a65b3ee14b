package com.galvidex.base.mvi

/** An intent of a screen whose state is [S]. */
interface MviIntent<S>
