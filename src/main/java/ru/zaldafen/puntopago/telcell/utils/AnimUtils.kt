/*
 * Plays a circular reveal or hide on a view, centred on one action button. It also swaps a second
 * view's visibility: on show it is hidden at once, and on hide it returns only after the circle
 * has shrunk.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewAnimationUtils

object AnimUtils {

    private const val REVEAL_DURATION = 220L

    /**
     * Reveals (isShow) or hides revealView with a circle centred on the action button that sits
     * posFromRight buttons from the right edge; hiddenView takes its place while it is hidden.
     */
    fun circleReveal(context: Context, revealView: View, hiddenView: View?, posFromRight: Int,
                     containsOverflow: Boolean, isShow: Boolean) {
        val res = context.resources
        val buttonWidth = res.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_button_min_width_material)
        var cx = revealView.width
        // With width 1000, button width 100 and posFromRight 2, cx = 1000 − (200 − 50) = 850, the
        // middle of the second button from the right; with 0, the centre stays on the right edge.
        if (posFromRight > 0) cx -= posFromRight * buttonWidth - buttonWidth / 2
        if (containsOverflow) {
            cx -= res.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_button_min_width_overflow_material)
        }
        val cy = revealView.height / 2
        val radius = revealView.width.toFloat()

        val animator = if (isShow) {
            ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0f, radius)
        } else {
            ViewAnimationUtils.createCircularReveal(revealView, cx, cy, radius, 0f)
        }
        animator.duration = REVEAL_DURATION
        if (isShow) {
            hiddenView?.visibility = View.GONE
            revealView.visibility = View.VISIBLE
        } else {
            // Hiding waits for the animation to end, so the view stays visible while the circle
            // shrinks.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    revealView.visibility = View.GONE
                    hiddenView?.visibility = View.VISIBLE
                }
            })
        }
        animator.start()
    }
}
