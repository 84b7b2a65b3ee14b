package inboxitems

/**
 * A native ad as a line of the inbox.
 */
class NativeAdItem
