package com.galvidex.utilities.date

import javax.inject.Inject

/**
 * Gives the date formats of the lists that show dates.
 */
class DateFormatProvider @Inject constructor()
