package bsmconversation

/**
 * The state of a brand's conversation view model; its intents only send effects.
 */
class BSMConversationState
