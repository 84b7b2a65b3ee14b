/*
 * Injectable factory that builds a new ContentCreationFragment on every call and attaches the
 * given bundle as its arguments.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import android.os.Bundle

import javax.inject.Inject

class TFContentCreationFragmentProvider
    @Inject
    constructor() : ContentCreationFragmentFactory {
        override fun createFragment(extras: Bundle?): ContentCreationFragment =
            ContentCreationFragment().apply {
                // A null bundle leaves the fragment's arguments null.
                this.arguments = extras
            }
    }
