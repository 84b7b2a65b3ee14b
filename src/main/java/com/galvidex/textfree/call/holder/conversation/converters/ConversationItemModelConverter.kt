/*
 * Builds the ConversationItemModel shared by the other converters: it formats the message time,
 * picks a day separator label, copies status and id fields from the entity, and derives the
 * direction flags from numeric codes.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import android.app.Application
import android.provider.Settings
import android.text.format.DateFormat
import com.galvidex.textfree.call.R
import com.galvidex.utilities.date.PingerDateUtils
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject
import no.ConversationItemModel
import rn.CommunicationItemEntity

class ConversationItemModelConverter @Inject constructor(
    private val pingerDateUtils: PingerDateUtils,
    private val application: Application,
    private val systemTimeProvider: SystemTimeProvider
) {
    /**
     * Chooses the separator label: today if the message falls on the same day as the current clock
     * time, then yesterday, otherwise a date string.
     */
    private fun getDateSeparator(messageUtsTime: Long): String {
        val currentTime = systemTimeProvider.currentTimeMillis()

        return when {
            pingerDateUtils.isSameDay(messageUtsTime, currentTime) -> {
                application.getString(R.string.today_separator)
            }

            pingerDateUtils.isYesterday(messageUtsTime) -> {
                application.getString(R.string.yesterday_separator)
            }

            else -> {
                // Uses the device's date format setting when it is set and non-empty, formatted
                // through android.text.format.DateFormat.
                Settings.System.getString(application.contentResolver, Settings.System.DATE_FORMAT)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { format ->
                        val sequence = DateFormat.format(format, messageUtsTime)

                        application.getString(R.string.date_separator, sequence.toString())
                    } ?: run {
                    // Falls back to the default date formatting when no system date format is set.
                    application.getString(
                        R.string.date_separator,
                        pingerDateUtils.formatDate(messageUtsTime)
                    )
                }
            }
        }
    }

    fun convert(
        communicationItemEntity: CommunicationItemEntity,
        isGroup: Boolean,
        isLast: Boolean
    ): ConversationItemModel {
        val messageDirection = communicationItemEntity.messageDirection
        val messageUtsTime = communicationItemEntity.timestamp

        // isInbound is the inverse of isGroup and areDividerLinesHidden mirrors isLast; with
        // isGroup and isLast both false, as the call and voicemail converters pass them, the item
        // is inbound with dividers shown. isOutbound is true only for direction 5, while the arrow
        // also appears for directions 2 and 3 or chain status 1.
        return ConversationItemModel(
            isInbound = !isGroup,
            messageTime = pingerDateUtils.formatTime(messageUtsTime),
            date = getDateSeparator(messageUtsTime = messageUtsTime),
            isOutbound = messageDirection == 5,
            hasOutboundArrow = communicationItemEntity.chainStatus == 1 || messageDirection == 2 || messageDirection == 3 || messageDirection == 5,
            time = messageUtsTime,
            status = communicationItemEntity.messageStatus.toString(),
            statusText = communicationItemEntity.statusText,
            tempId = communicationItemEntity.tempId,
            isGroup = isGroup,
            areDividerLinesHidden = isLast,
            messageId = communicationItemEntity.messageId,
            entity = communicationItemEntity
        )
    }
}
