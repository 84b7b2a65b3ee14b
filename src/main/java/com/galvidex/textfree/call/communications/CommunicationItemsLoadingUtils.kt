package com.galvidex.textfree.call.communications

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CommunicationItemsLoadingUtils @Inject constructor() {

    companion object {
        private const val MIN_RETURNED_ITEMS_COUNT = 100
    }

    /**
     * Checks if the current count is less than an OAP limit.
     */
    fun isLessThan(currentCount: Int, oapLimit: Int): Boolean {
        return currentCount < oapLimit
    }

    /**
     * Clamps the loaded items to the minimum allowed value.
     */
    fun clampToMinimum(loadedItems: Int): Int {
        return if (loadedItems < MIN_RETURNED_ITEMS_COUNT) {
            MIN_RETURNED_ITEMS_COUNT
        } else {
            loadedItems
        }
    }

    /**
     * Clamps the loaded items between the minimum and maximum values.
     * @param loadedItems The number of loaded items.
     * @param oapLimit The maximum allowed value for loaded items.
     */
    fun clampToRange(loadedItems: Int, oapLimit: Int): Int {
        // The minimum is checked first. Example with oapLimit 500: 50 becomes 100, 600 becomes
        // 500, and 250 stays. When oapLimit is below 100, a small count still returns 100 and any
        // larger count returns oapLimit.
        return when {
            loadedItems < MIN_RETURNED_ITEMS_COUNT -> MIN_RETURNED_ITEMS_COUNT
            loadedItems !in MIN_RETURNED_ITEMS_COUNT..oapLimit -> oapLimit
            else -> loadedItems
        }
    }
}
