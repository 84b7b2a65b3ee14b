package webservice

/**
 * Where the errors of web service requests are reported. No class of the first commit reports through it yet.
 */
interface WebServiceErrorReporter
