/*
 * Tells subscriptions apart from one-time in-app purchases of a product.
 */
package params

enum class ProductType {
    SUBSCRIPTION,
    IN_APP_PURCHASE
}
