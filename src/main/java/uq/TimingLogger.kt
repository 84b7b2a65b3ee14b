/*
 * Gives the timing package's logger and its provider shorter names in package uq.
 */
package uq

typealias TimingLogger = timing.TimingLogger

typealias TimingLoggerProvider = timing.TimingLoggerProvider
