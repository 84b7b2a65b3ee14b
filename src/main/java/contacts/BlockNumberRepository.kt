package contacts

/**
 * The blocked numbers; `contacts/data/repository/LocalBlockNumberRepositoryImpl` implements it.
 */
interface BlockNumberRepository
