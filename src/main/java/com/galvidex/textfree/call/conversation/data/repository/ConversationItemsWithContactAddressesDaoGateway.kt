package com.galvidex.textfree.call.conversation.data.repository

import android.database.Cursor

import com.galvidex.textfree.call.db.textfree.TextfreeDatabase
import com.galvidex.textfree.call.util.coredb.CoreDbHandler

import records.ConversationItemRecord

import toothpick.InjectConstructor

/**
 * Concrete implementation of [ConversationItemsDao] underlying implementation uses
 * [TextfreeDatabase] to conversation items.
 *
 * @property coreDbHandler The textfree core db handler for using a generic database callback.
 * @property textfreeDatabase The textfree database.
 */
@InjectConstructor
class ConversationItemsWithContactAddressesDaoGateway(
    private val coreDbHandler: CoreDbHandler,
    private val textfreeDatabase: TextfreeDatabase
) : ConversationItemsDao {

    /**
     * The item type is fixed at 3, so callers cannot choose it.
     */
    override fun loadItemsByType(): List<ConversationItemRecord> =
        coreDbHandler.withDatabase(textfreeDatabase) { db ->
            db.queryConversationItemsByType(3).readItems()
        }

    override fun loadAllItems(): List<ConversationItemRecord> =
        coreDbHandler.withDatabase(textfreeDatabase) { db ->
            db.queryAllConversationItems().readItems()
        }

    /**
     * Read a null-safe individual record.
     */
    private fun Cursor.readItem(): ConversationItemRecord {
        // Columns are read by position, so this order must match the query's column order. Null
        // text in columns 1, 2, 7 and 14 becomes an empty string, while columns 4 and 9 may stay
        // null. Column 15 is true only when it holds 1.
        return ConversationItemRecord(
            getLong(0),
            getString(1) ?: "",
            getString(2) ?: "",
            getInt(3),
            getString(4),
            getLong(5),
            getLong(6),
            getString(7) ?: "",
            getLong(8),
            getString(9),
            getInt(10),
            getLong(11),
            getInt(12),
            getInt(13),
            getString(14) ?: "",
            getInt(15) == 1,
            getInt(16)
        )
    }

    /**
     * Reads the cursor returning a list of conversation items
     * @receiver a Cursor object to be read
     * @return a List of conversation textfree items
     */
    private fun Cursor?.readItems(): List<ConversationItemRecord> {
        val itemList = mutableListOf<ConversationItemRecord>()
        // A null cursor yields an empty list. The use block closes the cursor even if reading a
        // row throws.
        this?.use { cursor ->
            while (cursor.moveToNext()) {
                val currentItemRecord = cursor.readItem()
                itemList.add(currentItemRecord)
            }
        }
        return itemList
    }
}
