package htmlaction

import android.os.Bundle

/**
 * An action of an HTML in-app message: what was done, the URL it came with and the URL's query
 * parameters.
 */
data class HtmlActionEvent(
    val type: HtmlActionType,
    val url: String?,
    val bundle: Bundle?
)
