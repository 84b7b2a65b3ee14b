package attachments

/** What the composer tells its host about attaching files. */
object AttachmentCallbacks {
    interface AttachmentCallback {
        fun onGalleryOpened()
    }
}
