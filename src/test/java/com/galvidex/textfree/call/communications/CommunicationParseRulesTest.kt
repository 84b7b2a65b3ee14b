/*
 * Pins how a server communication becomes a conversation item. The converter is built by hand from
 * its parse helper, group and phone-number utilities, with user preferences kept in a Robolectric
 * settings file. Each test feeds it a communication built by communication() and checks the item's
 * address, type, state, direction and timestamp, or that a bad time throws.
 */
package com.galvidex.textfree.call.communications

import com.galvidex.common.messaging.HandleException
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.pingerrestrequest.communications.model.CommunicationObject
import com.galvidex.pingerrestrequest.communications.model.CommunicationParticipant
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.utilities.date.PingerDateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommunicationParseRulesTest {

    private val converter =
        CommunicationObjectToConversationItemConverter(PingerCommunicationParseHelper(GroupUtils(), PhoneNumberHelper(UserPreferences(SharedPreferencesWrapper(RuntimeEnvironment.getApplication(), "settings"))), PingerDateUtils()))

    /**
     * Every communication comes from +15550000003 with the text "hello"; only direction,
     * recipients, status and time vary between tests.
     */
    private fun communication(direction: String, to: List<String>, myStatus: String, timeCreated: String = "2026-01-02T03:04:05Z") =
        CommunicationObject(
            id = "c1", direction = direction, from = CommunicationParticipant("+15550000003"),
            to = to.map { CommunicationParticipant(it) }, text = "hello", timeCreated = timeCreated, myStatus = myStatus,
        )

    @Test
    fun anUnreadMessageToSeveralIsAGroupItemAddressedByAllItsMembers() {
        val item = converter.convert(communication("in", listOf("+15550000002", "+15550000001"), "UNREAD"))

        // Recipients arrive as ...02 then ...01, and the sender is ...03; the address lists all
        // three sorted and comma-joined, so the order received does not matter.
        assertEquals("+15550000001,+15550000002,+15550000003", item.address)
        assertEquals(5, item.messageType)
        assertEquals(5.toByte(), item.messageState)
        assertEquals(1.toByte(), item.direction)
        // The default time string, read as UTC, gives 1767323045000 epoch milliseconds.
        assertEquals(1767323045000L, item.timestamp)
    }

    @Test
    fun aSentMessageIsAddressedByItsRecipientAndReadIsState3() {
        val item = converter.convert(communication("out", listOf("(555) 000-0002"), "READ"))

        // A formatted single recipient is reduced to its bare ten digits, with no plus sign or
        // country code added.
        assertEquals("5550000002", item.address)
        assertEquals(1, item.messageType)
        assertEquals(3.toByte(), item.messageState)
        assertEquals(2.toByte(), item.direction)
    }

    @Test(expected = HandleException::class)
    fun aMalformedTimeFailsTheConversion() {
        // An unparsable time makes convert throw HandleException rather than fall back to some
        // timestamp.
        converter.convert(communication("in", listOf("+15550000001"), "UNREAD", timeCreated = "yesterday"))
    }
}
