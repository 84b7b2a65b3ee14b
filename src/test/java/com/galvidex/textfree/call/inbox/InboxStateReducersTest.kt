/*
 * Checks the inbox state reducers from InboxStateReducerFactory with no database or UI. Each test
 * turns an intent into a reducer through the reduce helper and applies it to a hand-built
 * InboxState, then compares the resulting state.
 */
package com.galvidex.textfree.call.inbox

import bsm.BsmInfo
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxState
import com.galvidex.textfree.call.inbox.viewmodel.factories.InboxStateReducerFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import priority.BsmPriority

class InboxStateReducersTest {

    private val factory = InboxStateReducerFactory()

    /**
     * Runs the suspending reducer to completion on the test thread. It returns null when the
     * factory makes no reducer for the intent, and callers then fail through !! or the equality
     * check.
     */
    private fun reduce(state: InboxState, intent: InboxIntent): InboxState? =
        runBlocking { factory.createReducer(intent)?.reduce(state) }

    /**
     * Passes secondary into two constructor slots, so the order under test depends only on
     * priority, secondary and tertiary.
     */
    private fun bar(id: String, priority: BsmPriority, secondary: Long, tertiary: Long) =
        BsmInfo(id, "category", "message $id", "open", "app://$id", priority, true, secondary, secondary, tertiary)

    @Test
    fun infoBarsSortHighestPriorityFirstThenBySecondaryAndTertiaryKeysDescending() {
        val low = bar("low", BsmPriority.LOW, 50, 0)
        val highOld = bar("highOld", BsmPriority.HIGH, 10, 9)
        val highNewA = bar("highNewA", BsmPriority.HIGH, 20, 1)
        val highNewB = bar("highNewB", BsmPriority.HIGH, 20, 2)
        val highest = bar("highest", BsmPriority.HIGHEST, 1, 0)

        // Bars go in unsorted. HIGHEST comes first despite its smallest keys. The three HIGH bars
        // follow, with secondary 20 before 10, and at the tie of 20, tertiary 2 before 1. LOW
        // comes last even though its secondary of 50 is the largest.
        val state = reduce(InboxState(unreadCount = 3), InboxIntent.LoadedBsmsEvent(listOf(low, highOld, highNewA, highest, highNewB)))!!

        assertEquals(listOf("highest", "highNewB", "highNewA", "highOld", "low"), state.infoItems.map { it.id })
        // Loading bars leaves the unread count as it was.
        assertEquals(3, state.unreadCount)
    }

    @Test
    fun unreadCountIsReplacedAndSelectionIntentSetsTheRefreshingFlagOnly() {
        val start = InboxState(count = 4, unreadCount = 7, isRefreshing = true)

        // ReducerIntent replaces unreadCount (7 becomes 2), and comparing against copy proves no
        // other field changed. SelectionIntent(false) only clears isRefreshing.
        assertEquals(start.copy(unreadCount = 2), reduce(start, InboxIntent.ReducerIntent(2)))
        assertEquals(start.copy(isRefreshing = false), reduce(start, InboxIntent.SelectionIntent(false)))
    }
}
