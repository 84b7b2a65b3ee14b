// Stand-in: the Adjust analytics provider. Adjust is not served here; events sent to it are dropped.
package com.galvidex.textfree.call.analytics

import com.galvidex.analytics.provider.ProviderId

object Adjust : ProviderId("adjust")
