// Stand-in: adds the Firebase analytics provider stand-in (events sent to it are dropped).
package com.galvidex.analytics.firebase.dsl

import com.galvidex.analytics.core.dsl.ProvidersListBuilder
import com.galvidex.analytics.firebase.provider.FirebaseProvider

public fun ProvidersListBuilder.firebase() {
    provider(FirebaseProvider())
}
