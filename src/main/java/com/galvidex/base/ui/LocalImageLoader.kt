package com.galvidex.base.ui

import androidx.compose.runtime.staticCompositionLocalOf
import coil.ImageLoader

/** The image loader of the app's Compose screens: the one bound in the root Toothpick scope. */
val LocalImageLoader = staticCompositionLocalOf<ImageLoader>(RootScopeImageLoaderProvider)

/** The image loader of the rows that show ads; the same loader. */
val LocalAppImageLoader = LocalImageLoader
