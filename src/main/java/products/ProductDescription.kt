package products

/**
 * The title and the line under it that a product's row shows.
 */
class ProductDescription {
    var title: String? = null
    var subtitle: String? = null
}
