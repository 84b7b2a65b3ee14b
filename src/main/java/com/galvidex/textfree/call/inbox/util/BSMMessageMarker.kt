/*
 * Carries the ids and optional Braze metadata needed for one impression report.
 */
package com.galvidex.textfree.call.inbox.util

data class BSMMessageMarker(val itemId: String, val mostRecentMessageId: String, val brazeMetadata: String?)
