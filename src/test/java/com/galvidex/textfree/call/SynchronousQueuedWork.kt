package com.galvidex.textfree.call

import android.app.QueuedWork
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Runs each shared preferences write at once on the thread that asks for it, keeping no queued work or finisher.
 * Robolectric's reset between tests clears QueuedWork's finishers, then its work, while the SDKs' threads that
 * outlive a test (Braze's) may be writing: a write dropped between the two left its finisher waiting forever,
 * and the thread stuck on it held Braze's lock, so the next test's call to Braze hung the run.
 * Registered for every test in robolectric.properties.
 */
@Implements(QueuedWork::class)
class SynchronousQueuedWork {
    companion object {
        @JvmStatic
        @Implementation
        fun addFinisher(finisher: Runnable) = Unit

        @JvmStatic
        @Implementation
        fun removeFinisher(finisher: Runnable) = Unit

        @JvmStatic
        @Implementation
        fun queue(work: Runnable, shouldDelay: Boolean) = work.run()
    }
}
