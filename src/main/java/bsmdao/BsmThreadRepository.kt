package bsmdao

/**
 * The brands (threads) stored in the BSM database.
 */
interface BsmThreadRepository
