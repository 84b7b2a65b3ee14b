/*
 * Maps contact display info to the member list items shown for a group. A contact with a positive
 * count becomes a count-bearing item, and any other contact becomes a basic one. Both kinds get
 * the same title, subtitle and avatar from the protected helpers, which use the phone-number
 * validator and formatter to decide how names and numbers appear. The class, convert and buildItem
 * are open, so subclasses can change how items are built.
 */
package com.galvidex.textfree.call.group.viewmodel.intents

import com.galvidex.base.util.DisplayText
import com.galvidex.textfree.call.contacts.domain.model.ContactDisplayInfo
import com.galvidex.textfree.call.contacts.domain.model.ContactDisplayInfoWithCount
import com.galvidex.textfree.call.util.helpers.NameHelper
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import javax.inject.Inject
import textkeys.TextKey
import members.MemberAvatar
import members.MemberItem
import members.MemberItemBasic
import members.MemberItemWithCount

open class MemberItemConverter @Inject constructor(
    private val phoneNumberFormatter: PhoneNumberFormatter,
    private val phoneNumberValidator: PhoneNumberValidator,
    private val nameHelper: NameHelper
) {

    companion object {
        // Display names containing any of these characters are never formatted as phone numbers
        private val INVALID_CHARS_PATTERN = Regex("[#:,*]+")
    }

    /**
     * Delegates to buildItem, so overriding buildItem also changes what convert returns.
     */
    open fun convert(contactDisplayInfo: ContactDisplayInfo): MemberItem =
        buildItem(contactDisplayInfo)

    /**
     * A name is reformatted only when the validator accepts it as a phone number; every other name
     * comes back exactly as given.
     */
    protected fun formatDisplayName(displayName: String): String =
        if (displayName.contains(INVALID_CHARS_PATTERN) || !phoneNumberValidator.isValid(displayName)) {
            displayName
        } else {
            phoneNumberFormatter.format(
                displayName
            )
        }

    protected fun buildSubtitle(displayInfo: ContactDisplayInfo): DisplayText =
        if (displayInfo.phoneNumber.isNullOrEmpty()) {
            DisplayText(TextKey.unknown)
        } else {
            DisplayText(
                key = TextKey.single_param_string,
                arg = phoneNumberFormatter.format(displayInfo.phoneNumber)
            )
        }

    protected fun buildAvatar(displayInfo: ContactDisplayInfo): MemberAvatar =
        if (displayInfo.photoUri.isNullOrEmpty().not() ||
            (displayInfo.displayName != phoneNumberFormatter.format(displayInfo.phoneNumber))
        ) {
            MemberAvatar.Photo(
                uri = displayInfo.photoUri,
                initials = nameHelper.getInitials(displayInfo.displayName)
            )
        } else {
            MemberAvatar.Placeholder()
        }

    open fun buildItem(displayInfo: ContactDisplayInfo): MemberItem =
        if (displayInfo is ContactDisplayInfoWithCount && displayInfo.count > 0L) {
            MemberItemWithCount(
                id = displayInfo.id,
                title = DisplayText(
                    TextKey.single_param_string,
                    formatDisplayName(displayInfo.displayName)
                ),
                subtitle = buildSubtitle(displayInfo),
                avatar = buildAvatar(displayInfo),
                messageCount = displayInfo.count
            )
        } else {
            MemberItemBasic(
                id = displayInfo.id,
                title = DisplayText(
                    TextKey.single_param_string,
                    formatDisplayName(displayInfo.displayName)
                ),
                subtitle = buildSubtitle(displayInfo),
                avatar = buildAvatar(displayInfo)
            )
        }
}
