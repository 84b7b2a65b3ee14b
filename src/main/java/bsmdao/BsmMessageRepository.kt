package bsmdao

/**
 * The brand messages stored in the BSM database.
 */
interface BsmMessageRepository
