package com.galvidex.textfree.call.contacts.domain

import javax.inject.Inject

/**
 * The names of the native address book's contacts, handed to the contact and group repositories.
 */
class NabContactNameProvider @Inject constructor()
