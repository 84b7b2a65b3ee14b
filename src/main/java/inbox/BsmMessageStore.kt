package inbox

/**
 * The brand messages of the inbox, as the BSM database stores them.
 */
interface BsmMessageStore
