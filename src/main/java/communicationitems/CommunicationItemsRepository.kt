package communicationitems

/**
 * A conversation's communication items; `conversation/data/repository/LocalCommunicationItemsRepository`
 * implements it.
 */
interface CommunicationItemsRepository
