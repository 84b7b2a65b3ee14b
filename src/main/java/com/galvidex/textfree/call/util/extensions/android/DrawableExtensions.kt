package com.galvidex.textfree.call.util.extensions.android

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/** A sticker is an animated picture (an animated GIF or WebP). */
fun Drawable.isStickerDrawable(): Boolean = this is Animatable
