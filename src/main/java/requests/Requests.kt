package requests

/** A get communications request that asks for what changed since a point the server gave. */
interface NextSinceRequest {
    val since: String
}

/** A sync request that asks for what changed since a point. */
interface SyncRequest {
    val since: String
}
