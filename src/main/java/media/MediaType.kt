package media

/**
 * The kind of media a conversation item carries.
 */
sealed class MediaType {
    data object Unknown : MediaType()
    data object Album : MediaType()
    data object File : MediaType()
    data object Document : MediaType()
    data object Media : MediaType()
}
