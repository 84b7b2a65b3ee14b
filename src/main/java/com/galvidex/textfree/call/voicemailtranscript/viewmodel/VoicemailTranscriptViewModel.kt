/*
 * Turns each screen intent into an optional side effect and an optional state change, starting
 * from an empty VoicemailTranscriptState.
 */
package com.galvidex.textfree.call.voicemailtranscript.viewmodel

import actionfactory.VoicemailTranscriptActionFactory
import com.galvidex.base.mvi.GeneralIntentTimberLogger
import com.galvidex.base.mvi.MviViewModel
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.factories.VoicemailTranscriptionReducerFactory
import javax.inject.Inject

internal class VoicemailTranscriptViewModel @Inject constructor(
    private val actionFactory: VoicemailTranscriptActionFactory,
    private val reducerFactory: VoicemailTranscriptionReducerFactory,
    intentTimberLogger: GeneralIntentTimberLogger<VoicemailTranscriptIntent>
) : MviViewModel<VoicemailTranscriptState, VoicemailTranscriptAction, VoicemailTranscriptIntent>(
    intentTimberLogger = intentTimberLogger
) {
    override fun createInitialState(): VoicemailTranscriptState = VoicemailTranscriptState()

    override suspend fun handleIntent(intent: VoicemailTranscriptIntent) {
        // The action runs first and is awaited, so any actions it sends go out before the reducer
        // sees the state; a null from the factory means the intent has no side effect.
        actionFactory.create(intent, this)?.execute()
        val newState = reducerFactory.create(intent)?.reduce(currentState())
        // A null reducer or a null reduce result leaves the current state untouched.
        newState?.let {
            updateState(it)
        }
    }

}
