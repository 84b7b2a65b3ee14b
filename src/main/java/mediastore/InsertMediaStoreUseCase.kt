package mediastore

/**
 * Adds a captured photo or video to the media store. Its one caller, the content creation view model, is not in
 * the build yet.
 */
interface InsertMediaStoreUseCase
