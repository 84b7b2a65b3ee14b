/*
 * Lets a user create error reports with fixed text in bulk. One button saves N reports stamped
 * just after now, and the other saves N reports stamped about a day earlier. Each handler parses
 * the count from its own text field. It then launches a coroutine on the IO dispatcher that saves
 * the reports one by one through SaveErrorReportUseCase, and clears the field without waiting for
 * the saves. Text that is not a number clears the field and shows a toast instead.
 */
package com.galvidex.textfree.call.support.errorreport

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.errorreports.ErrorReport
import com.galvidex.textfree.call.errorreports.domain.SaveErrorReportUseCase
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.R
import resources.SkuStringIds

class ErrorReportsSupportScreen : TFActivity() {

    @Inject
    lateinit var saveErrorReportUseCase: SaveErrorReportUseCase

    @Inject
    lateinit var systemTimeProvider: SystemTimeProvider

    private lateinit var addErrorsButton: Button
    private lateinit var addOlderErrorsButton: Button
    private lateinit var addErrorsEditText: EditText
    private lateinit var addOlderErrorReportsEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.error_reports_support_screen)
        addErrorsButton = findViewById(R.id.add_error_reports_btn)
        addErrorsButton.setOnClickListener { onAddClicked() }
        addOlderErrorsButton = findViewById(R.id.add_older_error_reports_btn)
        addOlderErrorsButton.setOnClickListener { onAddOlderClicked() }
        addErrorsEditText = findViewById(R.id.number_of_reports)
        addOlderErrorReportsEditText = findViewById(R.id.number_of_older_reports)
    }

    private fun onAddClicked() {
        try {
            // toInt throws NumberFormatException for empty or non-numeric text. Zero or negative
            // counts parse, and the loop then runs no times.
            val numberOfReportsToAdd = addErrorsEditText.text.toString().toInt()

            // A new scope is created on each click and is not bound to the activity's lifecycle,
            // so the saves keep running after this method returns.
            CoroutineScope(Dispatchers.IO).launch {
                for (i in 1..numberOfReportsToAdd) {
                    // Timestamps step forward 100 ms per report: with now = 1,000,000 and a count
                    // of 3, they are 1,000,100, 1,000,200 and 1,000,300.
                    val errorReport = ErrorReport(
                        null,
                        systemTimeProvider.currentTimeMillis() + (i * 100),
                        "utcDate",
                        "error name ",
                        1,
                        " error message",
                        " operation",
                        null,
                        "body",
                        "version"
                    )
                    saveErrorReportUseCase.save(errorReport, true)
                }
            }
            // Runs right after launch, so the field is cleared before the saves finish.
            addErrorsEditText.text.clear()
        } catch (e: NumberFormatException) {
            // Only parse failures land here; exceptions thrown inside the launched coroutine are
            // not caught by this block.
            addErrorsEditText.text.clear()
            Toast.makeText(
                this,
                getString(SkuStringIds.text_must_be_a_number),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onAddOlderClicked() {
        try {
            val numberOfReportsToAdd = addOlderErrorReportsEditText.text.toString().toInt()

            CoroutineScope(Dispatchers.IO).launch {
                for (i in 1..numberOfReportsToAdd) {
                    // 24 * 60 * 60 * 1000 is one day in milliseconds (86,400,000). Reports
                    // therefore count back from a day ago in 100 ms steps: now = 100,000,000 gives
                    // 13,599,900, then 13,599,800.
                    val errorReport = ErrorReport(
                        null,
                        (systemTimeProvider.currentTimeMillis() - (24 * 60 * 60 * 1000)) - (i * 100),
                        "utcDate",
                        "error name ",
                        1,
                        " error message", " operation", null,
                        "body",
                        "version"
                    )
                    // The reports are saved one after another inside the single coroutine, in the
                    // order of i.
                    saveErrorReportUseCase.save(errorReport, true)
                }
            }
            addOlderErrorReportsEditText.text.clear()
        } catch (e: NumberFormatException) {
            addOlderErrorReportsEditText.text.clear()
            Toast.makeText(
                this,
                getString(SkuStringIds.text_must_be_a_number),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
