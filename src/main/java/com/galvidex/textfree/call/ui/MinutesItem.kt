package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import store.ProductDetails

/**
 * A row of the get minutes screen: a title and, for a minutes pack, its price; a tap is told to the
 * [MinutesItemListener] with the row's product (null for the rows that are no pack) and view id.
 */
class MinutesItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface MinutesItemListener {
        fun onProductClick(productDetails: ProductDetails?, id: Int)
    }

    private val titleText = TextView(context)
    private val priceText = TextView(context)

    var product: ProductDetails? = null

    init {
        orientation = HORIZONTAL
        addView(titleText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(priceText)
    }

    fun setTitle(title: String) {
        titleText.text = title
    }

    fun setProductInfo(title: String, price: String) {
        titleText.text = title
        priceText.text = price
    }

    fun setProductClickListener(listener: MinutesItemListener) {
        setOnClickListener { listener.onProductClick(product, id) }
    }
}
