/*
 * Builds staggered pulse animations over a list of views. Each view grows from normal size to a
 * given scale while its alpha moves between two values, and each view further down the list starts
 * later. All the animators go into one AnimatorSet that plays them together, and the caller must
 * start it.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object RippleUtil {

    fun createAnimatorSet(
        views: ArrayList<out View>,
        count: Int,
        alpha: Pair<Float, Float>,
        rippleDelay: Long,
        rippleDurationTime: Long,
        rippleScale: Float
    ): AnimatorSet {
        val animatorList = ArrayList<Animator>()
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
                println("Repet")
            }

            override fun onAnimationEnd(animator: Animator) {
                println("End")
            }

            override fun onAnimationStart(animator: Animator) {
                println("Start")
            }

            override fun onAnimationCancel(animator: Animator) {
                println("Cancel")
            }
        })
        // When it is set on the AnimatorSet, the interpolator is passed on to every child
        // animator.
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        // The delay grows with position, so with a rippleDelay of 400 the views start at 0, 400
        // and 800 ms.
        views.forEachIndexed { index, view ->
            animatorList.add(
                view.create(
                    "ScaleX", count, rippleDelay * index, rippleDurationTime, 1f, rippleScale
                )
            )
            animatorList.add(
                view.create(
                    "ScaleY", count, rippleDelay * index, rippleDurationTime, 1f, rippleScale
                )
            )
            animatorList.add(
                view.create(
                    "Alpha", count, rippleDelay * index, rippleDurationTime,
                    alpha.first, alpha.second
                )
            )
        }
        animatorSet.playTogether(animatorList)
        return animatorSet
    }

    fun View.getCenter(): PointF {
        val rect = Rect()
        // Rect receives the view's visible bounds in root view coordinates; the result is its
        // right and bottom edges shifted back by half the measured width and height.
        this.getGlobalVisibleRect(rect)
        val top = rect.right - measuredWidth / 2f
        val bottom = rect.bottom - measuredHeight / 2f
        return PointF(top, bottom)
    }

    fun View.create(
        propertyName: String,
        count: Int,
        startDelayDuration: Long,
        rippleDurationTime: Long,
        vararg values: Float
    ): ObjectAnimator =
        ObjectAnimator.ofFloat(this, propertyName, *values).apply {
            // A count of 2 plays each animation three times; the start delay only applies before
            // the first play.
            repeatCount = count
            repeatMode = ValueAnimator.RESTART
            startDelay = startDelayDuration
            duration = rippleDurationTime
        }
}
