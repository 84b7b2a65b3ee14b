/*
 * Links lifecycle start events to the test push use case, and does nothing until it is added to a
 * LifecycleOwner.
 */
package com.galvidex.textfree.call.push

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.galvidex.textfree.call.push.domain.usecases.TestPushTrigger
import com.galvidex.textfree.call.push.domain.usecases.TriggerTestPushNotification
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Triggers a periodic test push notification every time the observed owner starts.
 */
class TestPushNotificationAppLifecycleObserver @Inject constructor(
    private val triggerTestPushNotification: TriggerTestPushNotification,
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The suspending trigger runs in the owner's lifecycleScope, so it is cancelled if the
        // owner is destroyed before it finishes.
        owner.lifecycleScope.launch {
            triggerTestPushNotification(TestPushTrigger.PERIODICALLY)
        }
    }
}
