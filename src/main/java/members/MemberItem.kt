package members

import com.galvidex.base.util.DisplayText

/** A group member's row: its name ([title]), number ([subtitle]) and avatar. */
sealed class MemberItem {
    abstract val id: Long
    abstract val title: DisplayText
    abstract val subtitle: DisplayText
    abstract val avatar: MemberAvatar
}

data class MemberItemBasic(
    override val id: Long,
    override val title: DisplayText,
    override val subtitle: DisplayText,
    override val avatar: MemberAvatar,
) : MemberItem()

/** A member's row with how many messages it has ([messageCount]). */
data class MemberItemWithCount(
    override val id: Long,
    override val title: DisplayText,
    override val subtitle: DisplayText,
    override val avatar: MemberAvatar,
    val messageCount: Long,
) : MemberItem()

/** A member's picture ([uri]) or, with none, its [initials]; a placeholder for a member known by number only. */
sealed class MemberAvatar {
    data class Photo(val uri: String?, val initials: String) : MemberAvatar()
    class Placeholder : MemberAvatar()
}
