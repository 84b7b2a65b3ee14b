/*
 * Attaches the press-and-hold support gesture to classic Views and checks whether a named file
 * exists in the logger's directory.
 */
package com.galvidex.textfree.call.util.support

import android.content.Context
import android.view.View

import com.galvidex.textfree.call.app.TFApplication
import com.galvidex.unifiedlogger.logging.UnifiedLogger
import com.galvidex.utilities.file.FileHandler

import javax.inject.Inject
import javax.inject.Singleton

import features.FeatureFlags

import navigation.HomeNavigation

import diagnostics.BuildFlags
import diagnostics.Preconditions

@Singleton
class SecretMenuHandler @Inject constructor(
    private val context: Context,
    private val unifiedLogger: UnifiedLogger,
    private val fileHandler: FileHandler,
    private val supportNavigation: HomeNavigation
) {
    fun attachSecretMenu(view: View?) {
        // Debug builds assert a non-null view; in other builds a null view is skipped and nothing
        // is attached.
        Preconditions.assertTrue(!BuildFlags.DEBUG || view != null, "View cannot be null")
        // The fast-support flag is read only when the injected context is TFApplication; any other
        // context gets false.
        val fastScreenSupportAvailable = if (context is TFApplication) FeatureFlags.isFastSupportScreenEnabled() else false

        // Replaces any touch listener already set on the view.
        view?.setOnTouchListener(SupportTouchListener(supportNavigation, fastScreenSupportAvailable))

    }

    fun hasLogFile(fileName: String): Boolean {
        val logDirectory = unifiedLogger.getLogDirectory()
        // A non-null result from findFile counts as the file being present.
        return fileHandler.findFile(logDirectory, fileName) != null
    }
}
