// Stand-in: PhotoView, the zoomable image view library (not served). It shows its picture as a plain ImageView;
// pinch and double-tap zoom are not rebuilt.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
