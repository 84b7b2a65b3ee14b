package com.galvidex.textfree.call.contacts.data.repository

import contacts.BlockNumberRepository
import javax.inject.Inject

/**
 * The blocked numbers, kept with the contact addresses (their isBlocked mark).
 */
class LocalBlockNumberRepositoryImpl @Inject constructor() : BlockNumberRepository
