package com.galvidex.textfree.call.conversation.contentcreation.viewmodel

import javax.inject.Inject

/** How many files a message may carry. The composer holds it without asking it anything yet. */
class AttachMediaLimitPolicy @Inject constructor()
