/*
 * Adds a labelled server info bar when the configured server URL names a dev or QA server. It can
 * be awaited as a suspend call or fired off on the IO dispatcher.
 */
package com.galvidex.textfree.call.infobars.usecases

import com.galvidex.textfree.call.inbox.usecases.CreateInfoBarUseCase
import di.IoDispatcher
import infobar.BsmInfoBarIds
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.NetworkConfig

/**
 * Use case for adding the server info bar
 */
class AddServerInfoBar  @Inject constructor(
	private val networkConfig : NetworkConfig,
	private val createInfoBarUseCase : CreateInfoBarUseCase,
	@IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {

	suspend fun addDevOrQaServerInfoBar() {
		val serverUrl = networkConfig.serverUrl
		// These are substring checks anywhere in the URL. A URL containing both words gets the Dev
		// label because that branch is tested first, and any other URL adds no bar.
		val isDevServer = serverUrl.contains("dev")
		val isQaServer = serverUrl.contains("qa")
		if (isDevServer) {
			createInfoBarUseCase.createInfoBar(BsmInfoBarIds.serverInfoBarId, "Dev Server")
		} else if (isQaServer) {
			createInfoBarUseCase.createInfoBar(BsmInfoBarIds.serverInfoBarId, "QA Server")
		}
	}

	/**
	 * async version for adding the server info bar, launched on the IO dispatcher
	 */
	fun invokeAsync() {
		// Returns at once without waiting for the bar, and the launched job is not kept.
		CoroutineScope(ioDispatcher).launch { addDevOrQaServerInfoBar() }
	}

}
