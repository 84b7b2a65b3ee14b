/*
 * Checks that TextfreeUpgradeHandler.onUpgrade applies a version step only when the range from the
 * old code to the new code crosses it. An e-mail contact and a bare new_thread row survive 250 to
 * 260. The same upgrade steps remove both for 230 to 240, while the phone-number contact stays.
 */
package com.galvidex.textfree.call.app

import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class UpgradeStepsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)

    @Test
    fun aVersionStepRunsOnlyOnAnUpgradeThatCrossesItsVersionCode() {
        val contacts = scope.getInstance(TextfreeGateway::class.java)
        contacts.getOrInsert("friend@example.com", "Friend")
        contacts.getOrInsert("+14155550100", "Number")
        val main = scope.getInstance(MainDatabase::class.java).openHelper.writableDatabase
        main.execSQL("INSERT INTO new_thread (address, thread_type) VALUES ('+14155550199', 1)")
        // Counts the new_thread rows for the inserted address: 1 before the clean-up step has run,
        // 0 after it.
        val emptyThreads = { main.query("SELECT COUNT(*) FROM new_thread WHERE address = '+14155550199'").use { it.moveToFirst(); it.getInt(0) } }

        // Both codes above the e-mail (235) and clean-up (239) steps: neither runs.
        TextfreeUpgradeHandler().onUpgrade(250, 260, app)
        assertNotNull(contacts.getContactByAddress("friend@example.com"))
        assertEquals(1, emptyThreads())

        // 230 to 240 crosses both 235 and 239, so both steps run: the e-mail contact goes, the
        // phone contact stays and the thread row is deleted.
        TextfreeUpgradeHandler().onUpgrade(230, 240, app)
        assertNull(contacts.getContactByAddress("friend@example.com"))
        assertNotNull(contacts.getContactByAddress("+14155550100"))
        assertEquals(0, emptyThreads())
    }
}
