package welcome

import javax.inject.Inject

/**
 * Makes the intents that lead back to the welcome screen.
 */
class WelcomeIntentFactory @Inject constructor()
