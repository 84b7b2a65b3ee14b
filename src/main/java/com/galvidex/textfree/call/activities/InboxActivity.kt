package com.galvidex.textfree.call.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.base.ui.theme.appFontFamily
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.inbox.usecases.LoadInboxItemsUseCase
import inbox.ConversationInboxItem
import inbox.InboxItem
import inbox.InboxTextItem
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The main screen after log in: the account's conversation threads and brand messages, newest
 * first, each with its name and the text of its latest item; unread ones are drawn bold.
 */
class InboxActivity : TFActivity() {

    @Inject
    lateinit var loadInboxItemsUseCase: LoadInboxItemsUseCase

    /** Read again on every resume, so the list shows what changed while the screen was away. */
    private var inboxItemsFlow by mutableStateOf<Flow<PagingData<InboxItem>>>(emptyFlow())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val inboxItems = inboxItemsFlow.collectAsLazyPagingItems()
            LazyColumn(modifier = Modifier.fillMaxSize().testTag(INBOX_LIST_TAG)) {
                items(
                    count = inboxItems.itemCount,
                    key = inboxItems.itemKey { "${it::class.java.simpleName}_${it.itemId}" },
                ) { index ->
                    when (val item = inboxItems[index]) {
                        is ConversationInboxItem -> InboxRow(item.name, item.snippet, item.isUnread)
                        is InboxTextItem -> InboxRow(item.name, item.snippet, item.isUnread) {
                            openBsmConversation(item.name, item.itemId)
                        }
                        else -> Unit
                    }
                }
            }
        }
        // Landing on a brand's thread (a brand message's reply notification, through TFSplash).
        if (savedInstanceState == null && intent.getIntExtra(LANDING_SCREEN, 0) == LANDING_BSM_THREAD) {
            openBsmConversation(
                intent.getStringExtra(BSMConversation.KEY_TITLE).orEmpty(),
                intent.getStringExtra(BSMConversation.KEY_THREAD_ID),
            )
        }
    }

    private fun openBsmConversation(title: String, threadId: String?) {
        startActivity(
            Intent(this, BSMConversation::class.java)
                .putExtra(BSMConversation.KEY_TITLE, title)
                .putExtra(BSMConversation.KEY_THREAD_ID, threadId),
        )
    }

    override fun onResume() {
        super.onResume()
        inboxItemsFlow = loadInboxItemsUseCase()
    }

    @Composable
    private fun InboxRow(name: String, snippet: String, isUnread: Boolean, onClick: () -> Unit = {}) {
        val weight = if (isUnread) FontWeight.W600 else FontWeight.Normal
        Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(
                text = name,
                style = TextStyle(fontFamily = appFontFamily, fontWeight = weight, fontSize = 16.sp),
            )
            Text(
                text = snippet,
                style = TextStyle(fontFamily = appFontFamily, fontWeight = weight, fontSize = 14.sp),
            )
        }
        Divider(color = AppTheme.colorScheme.dividerColor)
    }

    companion object {
        const val INBOX_LIST_TAG = "INBOX_LIST"
        private const val LANDING_SCREEN = "landing_screen"
        private const val LANDING_BSM_THREAD = 4
    }
}
