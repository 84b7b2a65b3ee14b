// Stand-in: the Firebase Analytics provider. Firebase is not served here; events sent to it are dropped.
package com.galvidex.analytics.firebase.provider

import com.galvidex.analytics.provider.ProviderId

object Firebase : ProviderId("firebase")
