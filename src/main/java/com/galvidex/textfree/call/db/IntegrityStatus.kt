package com.galvidex.textfree.call.db

/** What an integrity check of a database file found. */
enum class IntegrityStatus { OK, MISSING, CORRUPT }
