package com.galvidex.common.db.main

import androidx.room.TypeConverter
import entities.GroupIdEntity
import media.MediaType

/**
 * How [MessagingDatabase] stores the types its DAOs and entities use beyond Room's own: a media
 * type by its name, a group id by its number.
 */
class MessagingConverters {

    @TypeConverter
    fun fromMediaType(mediaType: MediaType?): String? = mediaType?.toString()

    @TypeConverter
    fun toMediaType(name: String?): MediaType? = MEDIA_TYPES.firstOrNull { it.toString() == name }

    @TypeConverter
    fun fromGroupId(groupId: GroupIdEntity?): Long? = groupId?.groupId

    @TypeConverter
    fun toGroupId(groupId: Long?): GroupIdEntity? = groupId?.let { GroupIdEntity(it) }

    private companion object {
        val MEDIA_TYPES = listOf(MediaType.Unknown, MediaType.Album, MediaType.File, MediaType.Document)
    }
}
