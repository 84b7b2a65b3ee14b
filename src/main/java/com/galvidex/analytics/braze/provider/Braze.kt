/*
 * The id "braze" names the Braze provider and must stay unchanged.
 */
package com.galvidex.analytics.braze.provider

import com.galvidex.analytics.provider.ProviderId

object Braze : ProviderId("braze")
