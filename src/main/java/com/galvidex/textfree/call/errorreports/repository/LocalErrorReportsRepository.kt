/*
 * Saves take one class-wide lock and hand out ids from a counter kept in the same preferences as
 * the reports. Reads parse every report key and sort the reports by timestamp.
 */
package com.galvidex.textfree.call.errorreports.repository

import android.content.Context
import com.galvidex.textfree.call.errorreports.ErrorReport
import com.galvidex.textfree.call.errorreports.domain.ErrorReportsRepository
import com.google.gson.Gson
import javax.inject.Inject

/**
 * The error reports kept on this device: each one as JSON in the settings file "error_reports", under the id it
 * is given when kept.
 */
class LocalErrorReportsRepository @Inject constructor(private val context: Context) : ErrorReportsRepository {

    private val gson = Gson()

    /**
     * This is a getter, so each use asks the context for the preferences again instead of holding
     * them.
     */
    private val store get() = context.getSharedPreferences("error_reports", Context.MODE_PRIVATE)

    /**
     * The lock is on the class, so saves from any instance in this process run one at a time, and
     * two reports without an id never get the same id.
     */
    override fun save(errorReport: ErrorReport) = synchronized(LocalErrorReportsRepository::class.java) {
        val id = errorReport.id ?: store.getLong(NEXT_ID, 1)
        // next_id only grows. On an empty store, a report without an id gets 1 and next_id becomes
        // 2. Saving id 5 then raises next_id to 6, and saving id 1 again overwrites report_1 and
        // leaves next_id at 6.
        store.edit()
            .putLong(NEXT_ID, maxOf(id + 1, store.getLong(NEXT_ID, 1)))
            .putString(REPORT + id, gson.toJson(errorReport.copy(id = id)))
            .apply()
    }

    /**
     * next_id is skipped because it lacks the report_ prefix. Reports with equal timestamps come
     * back in no fixed order.
     */
    override fun getErrorReports(): List<ErrorReport> = store.all
        .filterKeys { it.startsWith(REPORT) }
        .values.map { gson.fromJson(it as String, ErrorReport::class.java) }
        .sortedBy { it.timestamp }

    private companion object {
        const val NEXT_ID = "next_id"
        const val REPORT = "report_"
    }
}
