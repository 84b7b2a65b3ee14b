package hn

/**
 * The state of a phone number change could not be had from the server.
 */
class ChangeNumberException(cause: Throwable) : Exception(cause)
