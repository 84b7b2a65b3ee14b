/*
 * Dependency-injection contract for messaging. Factory.create takes the external inputs and
 * returns a component that exposes the view-model factory, coordinator, field manager and event
 * handler built from them. These inputs are context, credentials, base URL, settings,
 * ConversationKit, an event callback, a coroutine scope, light and dark colors and the
 * feature-flag manager.
 */
package messaging.di

import android.content.Context

import conversationscreen.ConversationScreen

import coordinator.EventDispatcher
import coordinator.MessagingScreen

import featureflags.FeatureFlagManager

import javax.inject.Named

import kotlinx.coroutines.CoroutineScope

import messaging.events.MessagingEvent

import settings.MessagingSettings
import settings.MessagingStyleColors

import zendesk.android.ZendeskCredentials
import zendesk.conversationkit.android.ConversationKit
import zendesk.messaging.android.internal.validation.ConversationFieldManager

internal interface MessagingComponent {
    fun getMessagingViewModelFactory(): ConversationScreen.ViewModelFactory
    fun getMessagingCoordinator(): MessagingScreen.Coordinator
    fun getConversationFieldManager(): ConversationFieldManager
    fun getMessagingEventHandler(): EventDispatcher.Handler

    /**
     * Creates a [MessagingComponent] from messaging's external dependencies.
     */
    interface Factory {
        /**
         * dispatchEvent is a suspending callback through which MessagingEvent values leave
         * messaging. userLightColors and userDarkColors share a type, so passing them swapped
         * still compiles.
         */
        fun create(
            context: Context,
            zendeskCredentials: ZendeskCredentials,
            @Named baseUrl: String,
            messagingSettings: MessagingSettings,
            conversationKit: ConversationKit,
            dispatchEvent: suspend (MessagingEvent) -> Unit,
            coroutineScope: CoroutineScope,
            @Named userLightColors: MessagingStyleColors,
            @Named userDarkColors: MessagingStyleColors,
            featureFlagManager: FeatureFlagManager
        ): MessagingComponent
    }
}
