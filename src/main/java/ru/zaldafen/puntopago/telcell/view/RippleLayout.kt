/*
 * Shows a set of stacked circles in the centre of a RelativeLayout that grow and fade in a
 * staggered loop. init reads styled attributes or defaults, builds the shared Paint and then the
 * shared centred layout params. It then calls attachChildren, which adds one RippleView per ripple
 * and hands them to RippleUtil to build the AnimatorSet; in the layout editor it shows a static,
 * scaled preview instead. The public setters stop a running animation and rebuild the size or the
 * children, leaving the caller to start it again.
 */
package ru.zaldafen.puntopago.telcell.view

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.utils.RippleUtil

/**
 * Ripple animation layout container.
 */
class RippleLayout : RelativeLayout {

    // Paint object for building effect
    private lateinit var paint: Paint

    // RelativeLayout param
    private lateinit var rippleParams: LayoutParams

    // Object for transferring data & creating views
    private val rippleViewList = ArrayList<RippleView>()
    /**
     * Built by attachChildren outside the layout editor; starting, stopping and isAnimated all go
     * through it.
     */
    private var animatorSet: AnimatorSet? = null

    // Ripple customized property
    private var rippleColor: Int = 0
    private var rippleStrokeWidth: Float = 0.toFloat()
    private var rippleRadius: Float = 0.toFloat()
    private var rippleDurationTime: Int = 0
    private var rippleAmount: Int = 0
    private var rippleScale: Float = 0.toFloat()
    private var rippleType: Int = 0
    private var rippleDelay: Int = 0

    // Animator properties
    private var repeatCount = -1
    private var reverseAlpha: Boolean = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // dp to pixel multiplier
        val dp = resources.displayMetrics.density
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RippleLayout)

            // Set defined value to View
            rippleColor = a.getColor(R.styleable.RippleLayout_rv_color,
                    Color.parseColor(DEFAULT_COLOR))
            rippleStrokeWidth = a.getDimension(R.styleable.RippleLayout_rv_strokeWidth,
                    DEFAULT_STROKE_WIDTH * dp)
            rippleRadius = a.getDimension(R.styleable.RippleLayout_rv_radius, DEFAULT_RADIUS * dp)
            rippleDurationTime = a.getInt(R.styleable.RippleLayout_rv_rippleDuration,
                    DEFAULT_DURATION_TIME)
            rippleAmount = a.getInt(R.styleable.RippleLayout_rv_ripple_amount, DEFAULT_RIPPLE_COUNT)
            rippleScale = a.getFloat(R.styleable.RippleLayout_rv_scale, DEFAULT_SCALE)
            rippleType = a.getInt(R.styleable.RippleLayout_rv_type, DEFAULT_FILL_TYPE)
            repeatCount = a.getInt(R.styleable.RippleLayout_rv_repeat_count, -1)
            reverseAlpha = a.getBoolean(R.styleable.RippleLayout_rv_start_alpha, false)

            a.recycle()
        } else {
            // Without attributes every property takes the same default an absent attribute gives.
            rippleColor = Color.parseColor(DEFAULT_COLOR)
            rippleStrokeWidth = DEFAULT_STROKE_WIDTH * dp
            rippleRadius = DEFAULT_RADIUS * dp
            rippleDurationTime = DEFAULT_DURATION_TIME
            rippleAmount = DEFAULT_RIPPLE_COUNT
            rippleScale = DEFAULT_SCALE
            rippleType = DEFAULT_FILL_TYPE
        }

        // Staggers the ripples evenly across one cycle: 3000 ms over 6 ripples starts one ripple
        // every 500 ms.
        rippleDelay = rippleDurationTime / rippleAmount

        // createPaint must run before calculateSize, because for the fill type it zeroes
        // rippleStrokeWidth, which the size then leaves out.
        paint = createPaint()
        // With the defaults at density 2, the radius is 128 px and the stroke is zeroed, so each
        // child is 128 / 2 = 64 px square.
        rippleParams = LayoutParams(calculateSize(), calculateSize())
        rippleParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE)

        attachChildren()
    }

    private fun calculateSize(): Int {
        return ((rippleRadius + rippleStrokeWidth) / 2).toInt()
    }

    private fun attachChildren() {
        // Clearing first lets setRippleAmount call this again without keeping the old views.
        rippleViewList.clear()
        removeAllViews()

        for (i in 0 until rippleAmount) {
            val view = RippleView(context)
            addView(view, rippleParams)
            rippleViewList.add(view)
        }

        if (isInEditMode) {
            for ((i, rippleView) in rippleViewList.withIndex()) {
                // In the editor preview, ripple i gets its scale and alpha divided by i + 1. With
                // the defaults the first ripple is at scale 6 and alpha 0.8, the second at 3 and
                // 0.4.
                rippleView.scaleX = (rippleScale / (i + 1))
                rippleView.scaleY = (rippleScale / (i + 1))
                rippleView.alpha = (Math.abs(DEFAULT_ALPHA.second - DEFAULT_ALPHA.first) / (i + 1))
                rippleView.visibility = View.VISIBLE
            }
        } else {
            // The rv_start_alpha flag swaps the range, so ripples fade in from 0 to 0.8 instead of
            // fading out.
            val alphaRange = if (reverseAlpha) {
                DEFAULT_ALPHA.second to DEFAULT_ALPHA.first
            } else {
                DEFAULT_ALPHA
            }
            animatorSet = RippleUtil.createAnimatorSet(
                    rippleViewList,
                    repeatCount,
                    alphaRange,
                    rippleDelay.toLong(),
                    rippleDurationTime.toLong(),
                    rippleScale
            )
        }
    }

    private fun createPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true

        // Type 0 fills the circles; any other value strokes them.
        if (rippleType == 0) {
            rippleStrokeWidth = 0f
            paint.style = Paint.Style.FILL
        } else {
            paint.style = Paint.Style.STROKE
        }

        paint.color = rippleColor

        return paint
    }

    /**
     * Shows the ripple views and starts the animation if it is not already running.
     */
    fun startRippleAnimation() {
        // The ripple views start invisible, so nothing shows before the first start.
        if (!isAnimated) {
            for (rippleView in rippleViewList) {
                rippleView.visibility = View.VISIBLE
            }
            animatorSet!!.start()
        }
    }

    /**
     * Ends the ripple animation if it is running.
     */
    fun stopRippleAnimation() {
        if (isAnimated) {
            animatorSet!!.end()
        }
    }

    /**
     * Sets the ripple radius in pixels.
     * After adjusting the radius, lays the ripples out again and invalidates the view.
     *
     * @param rippleRadius radius to set
     */
    fun setRippleRadius(rippleRadius: Float) {
        if (this.rippleRadius == rippleRadius) return
        if (isAnimated) stopRippleAnimation()

        this.rippleRadius = rippleRadius
        // The children were added with rippleParams, so updating it and requesting layout resizes
        // them without rebuilding.
        rippleParams.width = calculateSize()
        rippleParams.height = calculateSize()

        requestLayout()
        invalidate()
    }

    /**
     * Sets the number of ripples, rebuilds the ripple views and invalidates the view.
     */
    fun setRippleAmount(rippleAmount: Int) {
        if (this.rippleAmount == rippleAmount) return
        if (isAnimated) stopRippleAnimation()

        this.rippleAmount = rippleAmount
        // The delay is recomputed before attachChildren hands it to a new AnimatorSet, which
        // replaces the ended one.
        rippleDelay = rippleDurationTime / rippleAmount

        attachChildren()

        invalidate()
    }

    /**
     * Counts the set as animated from start() onward, including while it waits out a start delay.
     */
    private val isAnimated: Boolean get() = animatorSet!!.isRunning || animatorSet!!.isStarted

    /**
     * Each ripple reads the outer paint and rippleStrokeWidth, so changes to them reach every
     * ripple on its next draw.
     */
    inner class RippleView(context: Context) : View(context) {

        init {
            visibility = View.INVISIBLE
        }

        override fun onDraw(canvas: Canvas) {
            // Integer half of the shorter side. The circle is centred at (radius, radius) and
            // shrunk by the stroke width so the stroke stays inside the view.
            val radius = Math.min(width, height) / 2

            canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius - rippleStrokeWidth, paint)
        }
    }

    companion object {
        /**
         * Defaults given in dp are multiplied by the display density in init.
         */
        private val DEFAULT_RADIUS = 64 // dp

        private val DEFAULT_STROKE_WIDTH = 2 // dp

        private val DEFAULT_DURATION_TIME = 3000

        private val DEFAULT_COLOR = "#0099CC" // default color

        private val DEFAULT_RIPPLE_COUNT = 6

        private val DEFAULT_SCALE = 6.0f

        /**
         * 0 selects the filled style in createPaint.
         */
        private val DEFAULT_FILL_TYPE = 0

        /**
         * Alpha runs from the first value to the second in each cycle, unless the order is
         * reversed.
         */
        private val DEFAULT_ALPHA = 0.8f to 0.0f
    }
}
