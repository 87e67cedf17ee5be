/*
 * Glide target that swaps a progress bar and an image view during a load without being bound to a
 * view. Loading hides the image and shows the spinner, success shows the image with the drawable,
 * and failure only hides the spinner. The requested size comes from width and height, or is the
 * original size when either is zero. setRequest stores nothing and getRequest always returns null.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

open class MyGlideTarget() : Target<Drawable> {

    /**
     * Requested size, truncated to whole pixels in getSize. A zero in either dimension means the
     * original size.
     */
    var width: Float = 0f
    var height: Float = 0f
    var progressBar: ProgressBar? = null
    var image: AppCompatImageView? = null

    constructor(width: Float, height: Float) : this() {
        this.width = width
        this.height = height
    }

    constructor(width: Float, height: Float, progressBar: ProgressBar) : this(width, height) {
        this.progressBar = progressBar
    }

    constructor(width: Float, height: Float, image: AppCompatImageView) : this(width, height) {
        this.image = image
    }

    constructor(width: Float, height: Float, progressBar: ProgressBar, image: AppCompatImageView) : this(width, height, progressBar) {
        this.image = image
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        image?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
    }

    override fun onStart() {}

    /**
     * Only the spinner is hidden here; the image keeps whatever visibility it had.
     */
    override fun onStop() {
        if (progressBar?.visibility == View.VISIBLE) progressBar?.visibility = View.GONE
    }

    override fun setRequest(request: Request?) {

    }

    override fun getRequest(): Request? {
        return null
    }

    override fun removeCallback(cb: SizeReadyCallback) {
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        progressBar?.visibility = View.GONE
        image?.visibility = View.VISIBLE
        image?.setImageDrawable(resource)
    }

    override fun onDestroy() {}

    /**
     * The image stays hidden after a failure, since onLoadStarted set it to GONE, and
     * errorDrawable is not shown.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        progressBar?.visibility = View.GONE
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun getSize(cb: SizeReadyCallback) {
        // Both dimensions must be non-zero. For example, 120.7 by 80 requests 120×80.
        if (width != 0f && height != 0f)
            cb.onSizeReady(width.toInt(), height.toInt())
        else
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }

}
