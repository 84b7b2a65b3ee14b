package googleplayservices

/**
 * The state of Google Play services on the device. No class of the first commit asks for it yet (the checks use
 * `xr.GooglePlayServicesStatus`).
 */
interface GooglePlayServicesRepository
