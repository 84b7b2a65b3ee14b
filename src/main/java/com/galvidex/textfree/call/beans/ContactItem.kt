package com.galvidex.textfree.call.beans

/**
 * A contact as a row of the contact lists shows it.
 */
class ContactItem(val contact: Contact)
