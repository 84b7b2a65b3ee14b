package navigation

/**
 * Where the billing screens lead; `LegacyBillingNavigation` is the app's. No caller asks it for anything yet.
 */
interface BillingNavigation
