/*
 * Turns each registration step handed to onEvent into one analytics event, registration_step, sent
 * into the AnalyticsEvents provider.
 */
package com.galvidex.textfree.call.onboarding

import com.galvidex.analytics.Analytics
import com.galvidex.base.component.LogEventFlow
import com.galvidex.textfree.call.analytics.AnalyticsEvents
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Logs the steps of a registration while one is under way.
 */
@Singleton
class RegistrationLogFlow @Inject constructor(
    private val analytics: Analytics
) : LogEventFlow<RegistrationLogEvent>() {

    override fun onEvent(event: RegistrationLogEvent) {
        // The step parameter is the event's name, for example sign_up_from_login for
        // SignUpFromLogin.
        analytics.event("registration_step").into(AnalyticsEvents.PROVIDER_ID).param("step", event.name).log()
    }
}
