package textfreedb

/**
 * The app's messaging database as its callers know it; `db/textfree/TextfreeGateway` implements it.
 */
interface TextfreeDao
