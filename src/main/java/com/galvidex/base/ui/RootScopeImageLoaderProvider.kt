package com.galvidex.base.ui

import coil.ImageLoader
import toothpick.Toothpick

/**
 * Supplies the [ImageLoader] bound in the root Toothpick scope.
 */
internal object RootScopeImageLoaderProvider : Function0<ImageLoader> {
    /**
     * Reads the root scope on every call, so nothing is cached here.
     */
    override fun invoke(): ImageLoader {
        val scope = Toothpick.openRootScope()
        return scope.getInstance(ImageLoader::class.java)
    }
}
