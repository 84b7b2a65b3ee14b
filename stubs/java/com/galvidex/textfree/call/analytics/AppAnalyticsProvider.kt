// Stand-in: the app's own analytics provider. The analytics service is not reachable here; events sent to it are
// dropped.
package com.galvidex.textfree.call.analytics

import com.galvidex.analytics.provider.ProviderId

object AppAnalyticsProvider : ProviderId("app_analytics")
