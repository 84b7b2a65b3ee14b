package com.galvidex.common.media

import mediastore.InsertMediaStoreUseCase
import javax.inject.Inject
import javax.inject.Provider

/**
 * Makes the media store insertion the app scope hands out. The use case has no members while its one caller is
 * not in the build.
 */
class InsertIntoMediaStoreProvider @Inject constructor() : Provider<InsertMediaStoreUseCase> {
    override fun get(): InsertMediaStoreUseCase = object : InsertMediaStoreUseCase {}
}
