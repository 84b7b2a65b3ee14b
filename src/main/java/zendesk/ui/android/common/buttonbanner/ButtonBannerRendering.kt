/*
 * Describes a button banner as click and dismiss callbacks plus a ButtonBannerState, assembled
 * through a fluent Builder. A rendering copies the builder's values once, at construction.
 * toBuilder seeds a new Builder from an existing rendering, so callers can change one part and
 * build again. Callbacks that are never set only log an info message.
 */
package zendesk.ui.android.common.buttonbanner

import zendesk.logger.Logger

class ButtonBannerRendering(builder: Builder = Builder()) {

    val onViewClicked = builder.onViewClicked
    val onViewDismissed = builder.onViewDismissed

    val state: ButtonBannerState = builder.state

    fun toBuilder(): Builder {
        return Builder(this)
    }

    class Builder {
        internal var onViewClicked: () -> Unit = {
            Logger.i("UnreadMessagesRendering", "UnreadMessagesRendering#onViewClicked == null")
        }
        internal var onViewDismissed: () -> Unit = {
            Logger.i("UnreadMessagesRendering", "UnreadMessagesRendering#onViewDismissed == null")
        }

        internal var state: ButtonBannerState = ButtonBannerState()

        constructor()

        /**
         * Copies both callbacks and the state. The default argument yields a rendering that holds
         * the Builder defaults.
         */
        internal constructor(rendering: ButtonBannerRendering = ButtonBannerRendering()) : this() {
            onViewClicked = rendering.onViewClicked
            onViewDismissed = rendering.onViewDismissed
            state = rendering.state
        }

        fun build() = ButtonBannerRendering(this)

        fun setOnViewClicked(onViewClicked: () -> Unit): Builder {
            this.onViewClicked = onViewClicked
            return this
        }

        fun setOnViewDismissed(onViewDismissed: () -> Unit): Builder {
            this.onViewDismissed = onViewDismissed
            return this
        }

        /**
         * The lambda receives the current state as its receiver and returns the replacement, for
         * example updateState { copy(isVisible = true) }.
         */
        fun updateState(stateUpdate: ButtonBannerState.() -> ButtonBannerState): Builder {
            this.state = stateUpdate(state)
            return this
        }

    }

    private companion object
}
