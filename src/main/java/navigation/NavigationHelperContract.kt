package navigation

/**
 * Starts the app's screens: the contract `util/helpers/NavigationHelper` implements.
 */
interface NavigationHelperContract
