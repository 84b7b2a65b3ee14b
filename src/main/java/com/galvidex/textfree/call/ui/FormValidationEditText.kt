package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A form field: its text field with an error line under it. The layout's android:hint,
 * android:inputType and android:imeOptions go to the text field.
 */
class FormValidationEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val editText: EditText = EditText(context, attrs).apply { id = View.NO_ID }
    private val errorTextView = TextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val editTextContent: String
        get() = editText.text.toString()

    fun setEditTextContent(content: String?) {
        editText.setText(content)
    }

    fun setEtContentText(content: String?) = setEditTextContent(content)

    /** Shows [text] under the field in [color] (a counter); [fieldColor], when given, colours the field's text. */
    @JvmOverloads
    fun setColorAndText(text: String, color: Int, fieldColor: Int? = null) {
        errorTextView.text = text
        errorTextView.setTextColor(color)
        setErrorTextViewVisibility(true)
        fieldColor?.let { editText.setTextColor(it) }
    }

    fun setInputType(inputType: Int) {
        editText.inputType = inputType
    }

    fun setErrorText(errorText: String?) {
        errorTextView.text = errorText
        setErrorTextViewVisibility(true)
    }

    fun setErrorTextViewVisibility(visible: Boolean) {
        errorTextView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The error shown under the field, or null when none is shown. */
    val errorText: CharSequence?
        get() = if (errorTextView.visibility == View.VISIBLE) errorTextView.text else null

    fun setSelectionEnd() {
        editText.setSelection(editText.text.length)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        editText.setOnEditorActionListener(listener)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        editText.requestFocus(direction, previouslyFocusedRect)
}
