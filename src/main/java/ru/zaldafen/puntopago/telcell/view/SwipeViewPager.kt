/*
 * Provides a ViewPager whose swiping stays off unless the XML attribute from the SwipeViewPager
 * styleable turns it on; while off, both touch callbacks return false, so the pager neither
 * handles nor intercepts gestures.
 */
package ru.zaldafen.puntopago.telcell.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import ru.zaldafen.puntopago.telcell.R

class SwipeViewPager: ViewPager{
    /**
     * The setter is private, so only the XML attribute can turn swiping on.
     */
    private var userInputEnabled = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SwipeViewPager, 0, 0)
            // Reads index 0 of the styleable; a missing attribute yields false.
            setUserInputEnabled(array.getBoolean(0, false))
            array.recycle()
        }
    }

    private fun setUserInputEnabled(enable: Boolean) {
        if (userInputEnabled == enable) {
            return
        }
        userInputEnabled = enable
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // performClick runs for every touch event, whether or not swiping is enabled.
        performClick()
        return if (userInputEnabled) super.onTouchEvent(event) else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves every gesture to the child views.
        return if (userInputEnabled) super.onInterceptTouchEvent(event) else false
    }
}
