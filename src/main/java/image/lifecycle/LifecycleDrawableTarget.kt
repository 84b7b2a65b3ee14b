/*
 * Glide target base that keeps an Animatable drawable's running state in step with a lifecycle.
 * onStart and onStop flip started, and the load callbacks swap in the placeholder or error
 * drawable. After each change, updateAnimation starts or stops whatever drawable is current.
 * Subclasses supply where the drawable lives through setDrawable and getDrawable.
 */
package image.lifecycle

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import image.drawable.DrawableHolder

import com.bumptech.glide.request.target.Target

abstract class LifecycleDrawableTarget<T : View> : Target<T>, DrawableHolder, DefaultLifecycleObserver {

    /**
     * Set by onStart and cleared by onStop; decides whether the current drawable animates.
     */
    private var started: Boolean = false

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        swapDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        swapDrawable(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        swapDrawable(placeholder)
    }

    abstract fun setDrawable(drawable: Drawable?)
    abstract override fun getDrawable(): Drawable?

    protected fun updateAnimation() {
        // A null or non-animatable drawable needs no start or stop.
        val drawable = getDrawable() as? Animatable ?: return

        if (started) {
            drawable.start()
        } else {
            drawable.stop()
        }
    }

    protected fun swapDrawable(placeholder: Drawable?) {
        val currentAnimatable = getDrawable() as? Animatable
        // updateAnimation acts only on the drawable set next, so the outgoing one is stopped here.
        currentAnimatable?.stop()

        setDrawable(placeholder)
        updateAnimation()
    }
}
