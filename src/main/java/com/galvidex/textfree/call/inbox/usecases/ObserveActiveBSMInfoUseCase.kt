/*
 * Returns the repository's flow of active info bars as is, with no mapping, filtering or change of
 * dispatcher.
 */
package com.galvidex.textfree.call.inbox.usecases

import bsm.BsmInfo
import inbox.InfoBarRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** The info bars the inbox shows. */
class ObserveActiveBSMInfoUseCase @Inject constructor(private val infoBarRepository: InfoBarRepository) {
    operator fun invoke(): Flow<List<BsmInfo>> = infoBarRepository.observeActiveInfoBars()
}
