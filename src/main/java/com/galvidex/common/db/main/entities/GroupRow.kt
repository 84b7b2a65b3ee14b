/*
 * Describes the groups table to Room: each row has an _id key and a group address, indexed
 * non-uniquely for lookups by address.
 */
package com.galvidex.common.db.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A row of groups as Migration35To36 leaves it.
 */
@Entity(
    tableName = "groups",
    indices = [Index(value = ["group_address"], name = "groups_group_address_index")]
)
/**
 * Both fields are nullable, the key included.
 */
data class GroupRow(
    @PrimaryKey @ColumnInfo(name = "_id") val id: Long?,
    @ColumnInfo(name = "group_address") val groupAddress: String?
)
