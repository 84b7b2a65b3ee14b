/*
 * Holds shared lambdas with the function types used by message log callbacks. Each one ignores its
 * arguments and returns Unit, so passing it in place of a real callback makes that event do
 * nothing. Because they are top-level vals, the same instance is reused wherever one is
 * referenced.
 */
package zendesk.messaging.android.internal.conversationscreen.messagelog

import messagelogmodel.MessageLogEntry.MessageLogItem
import zendesk.conversationkit.android.model.Field
import zendesk.conversationkit.android.model.MessageAction
import zendesk.ui.android.conversation.carousel.CarouselAction
import zendesk.ui.android.conversation.form.DisplayedField

// Default no-op handlers for the message log.
internal val displayedFieldHandler: (DisplayedField, String) -> Unit = { _, _ -> }
internal val booleanHandler: (Boolean) -> Unit = { }
internal val unitHandler: () -> Unit = { }
internal val stringHandler: (String) -> Unit = { _ -> }
internal val stringPairHandler: (String, String) -> Unit = { _, _ -> }
internal val carouselHandler: (CarouselAction) -> Unit = { }
internal val fieldsHandler: (List<Field>, MessageLogItem) -> Unit = { _, _ -> }
internal val itemHandler: (MessageLogItem) -> Unit = { _ -> }
internal val replyHandler: (MessageAction.Reply) -> Unit = { _ -> }
