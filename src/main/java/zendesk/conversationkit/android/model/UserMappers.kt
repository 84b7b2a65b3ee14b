/*
 * Converts REST response DTOs into the conversation kit's User, RealtimeSettings and
 * TypingSettings models, and adds two queries on User. toUser builds the realtime and typing
 * settings through the two smaller mappers, passing the app user's id as the realtime userId. It
 * maps each conversation with that same id and the response's appUsers list, and fills the User's
 * two token slots according to the authentication type.
 */
package zendesk.conversationkit.android.model

import conversationmodel.ConversationStatus
import conversationmodel.toConversation

import zendesk.conversationkit.android.internal.rest.model.AppUserResponseDto
import zendesk.conversationkit.android.internal.rest.model.RealtimeSettingsDto
import zendesk.conversationkit.android.internal.rest.model.TypingSettingsDto

/**
 * Sorts by lastUpdatedAt newest first (o2 is compared before o1) and checks only the first entry.
 * A null user or an empty list gives a null status, so the result is false.
 */
internal fun User?.isLatestConversationActive() =
    this?.conversations?.sortedWith { o1, o2 -> compareValues(o2.lastUpdatedAt, o1.lastUpdatedAt) }?.firstOrNull()
        ?.status == ConversationStatus.ACTIVE

/**
 * True when the author's userId differs from this user's id.
 */
internal fun User.isNotCurrentUser(author: Author) = author.userId != id

/**
 * appId and userId come from the caller; toUser passes the app user's id as userId.
 */
internal fun RealtimeSettingsDto.toRealtimeSettings(appId: String, userId: String) = RealtimeSettings(
    clientId,
    sessionToken,
    url,
    token,
    authenticated,
    appId = appId,
    userId = userId
)

internal fun TypingSettingsDto.toTypingSettings() = TypingSettings(
    enabled
)

/**
 * Converts AppUserResponseDto to User with [AuthenticationType]
 *
 * @param appId: The appId used for the realtime settings
 * @param authenticationType: [AuthenticationType] used to create the User
 */
internal fun AppUserResponseDto.toUser(
    appId: String,
    authenticationType: AuthenticationType =
        if (sessionToken != null) {
            AuthenticationType.ClientAuthentication(sessionToken)
        } else {
            // The default depends on sessionToken: a non-null token becomes a
            // ClientAuthentication, otherwise NoAuthentication. ClientAuthentication fills only
            // the userToken slot and TokenAuthentication only the token slot; NoAuthentication
            // leaves both null because both casts below fail.
            AuthenticationType.NoAuthentication
        }
): User = User(
    appUser.appUserId,
    appUser.givenName,
    appUser.surname,
    appUser.email,
    appUser.avatarUrl,
    appUser.locale,
    appUser.signedUpAt,
    conversations
        .map { conversation -> conversation.toConversation(appUser.appUserId, appUsers) },
    integration.realtimeSettings.toRealtimeSettings(appId, appUser.appUserId),
    integration.typingSettings.toTypingSettings(),
    (authenticationType as? AuthenticationType.ClientAuthentication)?.userToken,
    (authenticationType as? AuthenticationType.TokenAuthentication)?.token,
    settings.preferredChannelEnabled
)
