package purchases

/**
 * The products of the server. No caller in the build asks it for anything yet.
 */
interface ProductRepository
