package entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galvidex.common.app.state.domain.entities.SyncState

/**
 * Whether one account's messages are synced with the server.
 */
@Entity(tableName = "account_state")
data class AccountStateEntity(
    @PrimaryKey val accountId: String,
    val messagingSyncState: SyncState = SyncState.NEEDS_SYNC
)
