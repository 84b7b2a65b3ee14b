/*
 * Hands out fresh Person builders, either the platform one or the androidx compat one.
 */
package com.galvidex.textfree.call.util.providers

import android.app.Person
import android.os.Build

import androidx.annotation.RequiresApi

import javax.inject.Inject

class PersonBuilderProvider @Inject constructor() {

    /**
     * The platform builder needs API 28, while createCompatPersonBuilder carries no such
     * annotation.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun createPersonBuilder(): Person.Builder {
        return Person.Builder()
    }

    fun createCompatPersonBuilder(): androidx.core.app.Person.Builder {
        return androidx.core.app.Person.Builder()
    }
}
