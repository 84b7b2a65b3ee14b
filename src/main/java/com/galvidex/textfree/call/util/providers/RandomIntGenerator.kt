/*
 * Draws each integer from a new java.util.Random created on that call.
 */
package com.galvidex.textfree.call.util.providers

import java.util.Random

import javax.inject.Inject

class RandomIntGenerator @Inject constructor() {
    fun nextInt(from: Int, to: Int): Int = Random().nextInt(to) + from
}
