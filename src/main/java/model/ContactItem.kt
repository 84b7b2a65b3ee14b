package model

/**
 * A reported corruption of a database: which database (its file name) was found corrupt.
 */
data class ContactItem(val databaseName: String)
