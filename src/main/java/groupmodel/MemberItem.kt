package groupmodel

/** A group member's row, under the name the group details' state and effects give it. */
typealias MemberItem = members.MemberItem
