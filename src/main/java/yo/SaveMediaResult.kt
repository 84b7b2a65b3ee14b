package yo

/** How saving media to the device's storage ended. */
enum class SaveMediaResult { SAVED, EXTERNAL_STORAGE_NOT_MOUNTED, FAILED }
