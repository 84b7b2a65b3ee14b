package callmetadata

/**
 * What is known of incoming calls; `calling/dal/IncomingCallMetadataRepoImpl` implements it.
 */
interface IncomingCallMetadataRepository
