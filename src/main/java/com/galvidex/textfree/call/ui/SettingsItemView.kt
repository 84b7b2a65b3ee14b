package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.utilities.ScreenUtils

/**
 * A row of the settings screen: a title and a secondary text under it. The rows with a switch, a text or an edit
 * field extend it with their own [layoutRes].
 */
open class SettingsItemView : LinearLayout {
    constructor(context: Context) : super(context) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(context)
    }

    protected lateinit var titleView: TextView

    /** The text under the title, such as the name of the chosen tone. */
    lateinit var secondaryTextView: TextView
        private set

    protected open val layoutRes: Int
        get() = R.layout.settings_row

    protected open fun setupViews(context: Context) {
        orientation = VERTICAL
        View.inflate(context, layoutRes, this)
        titleView = findViewById(R.id.title_text)
        secondaryTextView = findViewById(R.id.secondary_text)
    }

    fun bind(title: String?, subtitle: String?, text: String?, textConverter: TextConverter, screenUtils: ScreenUtils) =
        bind(title, subtitle, text, false, false, NO_TEXT_COLOR, textConverter, screenUtils)

    /** A highlighted row shows its text in the highlight colour. */
    fun bindWithOptions(
        title: String?,
        subtitle: String?,
        text: String?,
        isHighlighted: Boolean,
        showSwitch: Boolean,
        textConverter: TextConverter,
        screenUtils: ScreenUtils
    ) = bind(title, subtitle, text, false, showSwitch, if (isHighlighted) R.color.red_ignore else NO_TEXT_COLOR, textConverter, screenUtils)

    fun bindEditable(
        title: String?,
        subtitle: String?,
        text: String?,
        hasEditText: Boolean,
        textConverter: TextConverter,
        screenUtils: ScreenUtils
    ) = bind(title, subtitle, text, hasEditText, false, NO_TEXT_COLOR, textConverter, screenUtils)

    /** [textColor] is a colour resource, or a negative value to keep the layout's colour. */
    open fun bind(
        title: String?,
        subtitle: String?,
        text: String?,
        hasEditText: Boolean,
        showSwitch: Boolean,
        textColor: Int,
        textConverter: TextConverter,
        screenUtils: ScreenUtils
    ) {
        textConverter.setConvertedText(titleView, title)
        textConverter.setConvertedText(secondaryTextView, subtitle)
    }

    fun setLayoutHeight(dimenRes: Int) {
        layoutParams?.let {
            it.height = resources.getDimensionPixelSize(dimenRes)
            layoutParams = it
        }
    }

    private companion object {
        const val NO_TEXT_COLOR = -1
    }
}
