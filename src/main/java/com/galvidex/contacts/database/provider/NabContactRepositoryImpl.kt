/*
 * Toothpick-injected class that takes a NabContactProvider as a constructor parameter but stores
 * nothing.
 */
package com.galvidex.contacts.database.provider

import toothpick.InjectConstructor

@InjectConstructor
internal class NabContactRepositoryImpl(provider: NabContactProvider)
