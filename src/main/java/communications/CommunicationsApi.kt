package communications

import javax.inject.Inject

/**
 * The server's communications, for the inbox's pull to refresh. Nothing in the build fetches them
 * yet (the messaging service that does is left out), so it has no members.
 */
class CommunicationsApi @Inject constructor()
