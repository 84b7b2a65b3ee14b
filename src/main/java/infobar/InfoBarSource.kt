package infobar

import javax.inject.Inject

/** The texts of the info bars. Held by the info-bar converter; nothing in the build reads it yet. */
class InfoBarSource @Inject constructor()
