package com.galvidex.unifiedlogger

/**
 * Told the outcome of an upload of the log files.
 */
interface UploadCallback
