package com.galvidex.textfree.call.beans

/**
 * An auto reply or a greeting as the settings screen previews it: the default one, or one with its own text.
 */
class OutOfOfficeItem(val isDefault: Boolean, val text: String?)
