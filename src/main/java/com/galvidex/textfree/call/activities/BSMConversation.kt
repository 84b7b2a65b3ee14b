package com.galvidex.textfree.call.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.base.ui.theme.appFontFamily
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.bsms.db.entities.BSMMessageEntity
import com.galvidex.textfree.call.activities.base.TFActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A brand's thread: the brand's name ("key_title") over the messages of its thread ("key_thread_id")
 * in the BSM database, oldest first, each shown by its text (else its inbox preview text).
 */
class BSMConversation : TFActivity() {

    @Inject
    lateinit var bsmRoomDatabase: BSMRoomDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(KEY_TITLE).orEmpty()
        val threadId = intent.getStringExtra(KEY_THREAD_ID)
        setContent {
            val messages by produceState(initialValue = emptyList<BSMMessageEntity>(), threadId) {
                if (threadId != null) {
                    value = withContext(Dispatchers.IO) {
                        bsmRoomDatabase.bsmMessageDao().getMessagesOfBrand(threadId)
                    }
                }
            }
            Column(modifier = Modifier.fillMaxSize()) {
                Text(
                    text = title,
                    modifier = Modifier.padding(16.dp),
                    style = TextStyle(fontFamily = appFontFamily, fontWeight = FontWeight.W600, fontSize = 18.sp),
                )
                Divider(color = AppTheme.colorScheme.dividerColor)
                Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    messages.forEach { message ->
                        Text(
                            text = message.message ?: message.inboxPreviewText.orEmpty(),
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                            style = TextStyle(fontFamily = appFontFamily, fontSize = 14.sp),
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_THREAD_ID = "key_thread_id"
    }
}
