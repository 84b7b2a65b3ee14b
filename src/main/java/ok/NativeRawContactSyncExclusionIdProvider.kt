package ok

/** Knows the device's raw contacts that the native contact sync leaves out: nothing asks it for them yet. */
interface NativeRawContactSyncExclusionIdProvider
