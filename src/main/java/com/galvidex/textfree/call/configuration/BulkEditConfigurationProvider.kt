package com.galvidex.textfree.call.configuration

import javax.inject.Inject

/** Whether the inbox lets the user select several threads (bulk edit). */
class BulkEditConfigurationProvider @Inject constructor() {
    fun isBulkEditEnabled(): Boolean = true
}
