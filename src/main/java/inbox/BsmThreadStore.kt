package inbox

/**
 * The brands (threads) of the inbox, as the BSM database stores them.
 */
interface BsmThreadStore
