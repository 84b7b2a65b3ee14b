package com.galvidex.textfree.call.calling.dal

import callmetadata.IncomingCallMetadataRepository
import javax.inject.Inject

/**
 * [IncomingCallMetadataRepository] of the app.
 */
class IncomingCallMetadataRepoImpl @Inject constructor() : IncomingCallMetadataRepository
