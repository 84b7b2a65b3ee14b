package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.common.db.main.MainDatabase
import com.galvidex.base.coroutines.Dispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The local file of a message's media (local_media_path of the item holding [mediaUrl]); null when there is none. */
class GetMediaPathUseCase @Inject constructor(
    private val mainDatabase: MainDatabase,
    @Dispatcher private val coroutineDispatcher: CoroutineDispatcher,
) {
    suspend fun getMediaPath(mediaUrl: String): String? = withContext(coroutineDispatcher) {
        mainDatabase.openHelper.readableDatabase
            .query("SELECT local_media_path FROM conversation_item WHERE media_url = ? AND local_media_path IS NOT NULL", arrayOf(mediaUrl))
            .use { if (it.moveToFirst()) it.getString(0) else null }
    }
}
