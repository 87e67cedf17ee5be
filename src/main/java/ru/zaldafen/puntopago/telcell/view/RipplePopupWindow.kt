/*
 * Shows a full-screen popup whose content is an inflated layout with a RippleLayout root, shifted
 * so the ripple's center sits over an anchor view, with an optional foreground layout and blurred
 * background. Chained setters only store state (foreground resource, auto-dismiss delay, ripple
 * radius and amount, blur bitmap), and showAsDropDown reads it when it builds a fresh content tree
 * on each show. Every dismissal ends in dismissDialog on mHandler's looper, which cancels a
 * pending auto-dismiss, detaches the content and stops the animation. mHandler, from the
 * no-argument Handler(), binds to the looper of the thread that constructs the window.
 */
package ru.zaldafen.puntopago.telcell.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.renderscript.RenderScript
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import java.security.InvalidParameterException
import ru.zaldafen.puntopago.telcell.utils.BlurUtil
import ru.zaldafen.puntopago.telcell.utils.RippleUtil

class RipplePopupWindow {
    // Invariant
    private val mPopupWindow: PopupWindow
    private val layout: Int
    private val inflater: LayoutInflater
    private val DEFAULT_ANCHORED_GRAVITY: Int
    /**
     * dismiss() compares the caller's looper with this handler's looper to choose between running
     * dismissDialog directly and posting it.
     */
    private val mHandler = Handler()
    private val mDismissAction: Runnable

    // Dynamic
    private var background: BitmapDrawable? = null
    private var decorView: RippleLayout? = null
    /**
     * -1 means no auto-dismiss, and showAsDropDown schedules mDismissAction only for values above
     * 0.
     */
    private var dismissInterval: Long
    private var rippleRadius: Float? = null
    private var rippleAmount: Int? = null
    /**
     * Holds the view inflated from foregroundResId on the latest show; dismissDialog does not
     * clear it.
     */
    var foregroundView: View? = null
        private set
    private var foregroundResId: Int? = null

    @JvmOverloads
    constructor(layout: Int, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        mPopupWindow = PopupWindow(context, attrs, defStyleAttr)
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        mPopupWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        mPopupWindow.isOutsideTouchable = true

        this.layout = layout
        inflater = LayoutInflater.from(context)
        DEFAULT_ANCHORED_GRAVITY = Gravity.TOP or Gravity.START

        mDismissAction = object : Runnable {
            override fun run() {
                dismissDialog()
            }
        }

        dismissInterval = -1
    }

    fun showAsDropDown(anchor: View) {
        showAsDropDown(anchor, 0, 0)
    }

    @SuppressLint("RestrictedApi")
    fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        showAsDropDown(anchor, xoff, yoff, DEFAULT_ANCHORED_GRAVITY)
    }

    @SuppressLint("RestrictedApi")
    fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int): Boolean {
        // A second call while showing changes nothing and returns false, so it neither rebuilds
        // the content nor restarts the animation.
        if (isShowingPopup) {
            return false
        }

        // The wrapper fills the popup and a tap on it dismisses; clipping is off so the translated
        // ripple can draw past the wrapper's bounds.
        val layout = FrameLayout(anchor.context)
        layout.setClipToPadding(false)
        layout.setClipChildren(false)
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val view = inflater.inflate(this.layout, layout, false)
        layout.addView(view, params)

        // Added after the ripple view, so it draws on top of it.
        foregroundResId?.let {
            foregroundView = inflater.inflate(it, layout, false)
            layout.addView(foregroundView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // The check runs after inflation, so a wrong root type throws before anything is shown.
        if (view !is RippleLayout) {
            throw InvalidParameterException("Root element of layout must be RippleLayout")
        }

        val context = anchor.context
        val resources: Resources = context.resources
        val displayMetrics: DisplayMetrics = resources.getDisplayMetrics()

        // Shift the ripple so that its center lands on the anchor's center
        val pointCenter: PointF = with(RippleUtil) { anchor.getCenter() }
        // Example: display width 1080, anchor center x 200, xoff 0 gives a shift of 540 - 200 =
        // 340, so a view centered on the display moves left until its center is at x 200; xoff is
        // subtracted here as well.
        view.translationX = view.translationX - (displayMetrics.widthPixels / 2 - pointCenter.x + xoff)
        view.translationY = view.translationY - (displayMetrics.heightPixels / 2 - pointCenter.y + yoff)

        decorView = view

        // Radius and amount are applied only when set; otherwise the RippleLayout keeps its own
        // values.
        rippleRadius?.let { view.setRippleRadius(it) }

        rippleAmount?.let { view.setRippleAmount(it) }

        mPopupWindow.contentView = layout
        // Without a prior applyBlur, background is null and no background is drawn.
        mPopupWindow.contentView.setBackground(background)
        mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity)

        view.startRippleAnimation()

        // postDelayed runs on mHandler's looper; dismissDialog removes the callback if the popup
        // closes earlier.
        if (dismissInterval > 0) {
            mHandler.postDelayed(mDismissAction, dismissInterval)
        }
        return true
    }

    fun setForegroundView(layout: Int): RipplePopupWindow {
        this.foregroundResId = layout
        return this
    }

    fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener)
    }

    fun dismiss() {
        if (!isShowingPopup) {
            return
        }

        val curThread = Looper.myLooper()
        // On a thread with no looper, Looper.myLooper() returns null, so the comparison fails and
        // the dismissal is posted.
        if (curThread == mHandler.looper) {
            dismissDialog()
        } else {
            mHandler.post(mDismissAction)
        }
    }

    /***
     * Specifies the amount of time before the dialog will automatically dismiss. Takes effect on the next showAsDropDown() call.
     * @param duration The maximum amount of time to show the dialog before automatically dismiss.
     */
    fun setAutoDismiss(duration: Long): RipplePopupWindow {
        // The value is read only by the next showAsDropDown, and a value of 0 or less disables
        // auto-dismiss.
        if (this.dismissInterval == duration) {
            return this
        }

        this.dismissInterval = duration
        return this
    }

    fun setRippleRadius(rippleRadius: Float): RipplePopupWindow {
        if (this.rippleRadius == rippleRadius) {
            return this
        }

        // A change while shown closes the popup; the new value applies from the next show.
        if (isShowingPopup) {
            dismiss()
        }
        this.rippleRadius = rippleRadius
        return this
    }

    fun setRippleAmount(rippleAmount: Int): RipplePopupWindow {
        if (this.rippleAmount == rippleAmount) {
            return this
        }

        if (isShowingPopup) {
            dismiss()
        }
        this.rippleAmount = rippleAmount
        return this
    }

    val isShowingPopup: Boolean
        get() = mPopupWindow.isShowing

    private fun dismissDialog() {
        // Removing the pending auto-dismiss first keeps an earlier timer from closing a later
        // popup.
        mHandler.removeCallbacks(mDismissAction)
        mPopupWindow.dismiss()
        // With the content gone, a later applyBlur only stores the bitmap for the next show.
        mPopupWindow.contentView = null

        decorView?.stopRippleAnimation()
        decorView = null
    }

    /***
     * Blurs the background with RenderScript
     * @param fragment Fragment instance to blur
     * @param radius Blur radius
     * @return Returns an instance to allow for further customization
     */
    fun applyBlur(fragment: Fragment, radius: Int): RipplePopupWindow {
        // If the fragment has no view, nothing is blurred and the previous background stays.
        val view = fragment.getView()
        if (view != null) {
            applyBlur(view, radius)
        }
        return this
    }

    /***
     * Blurs the background with RenderScript
     * @param activity Activity instance to blur
     * @param radius Blur radius
     * @return Returns an instance to allow for further customization
     */
    fun applyBlur(activity: Activity, radius: Int): RipplePopupWindow {
        // Blurs the first child of the activity's content frame, which holds the root of its
        // layout.
        val vg: ViewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val view: View = vg.getChildAt(0)
        applyBlur(view, radius)
        return this
    }

    /***
     * Blurs the background with RenderScript
     * @param view Source view to blur
     * @param radius Blur radius
     */
    private fun applyBlur(view: View, radius: Int) {
        val res: Resources = view.getResources()
        // Each call creates a new RenderScript context.
        val rs = RenderScript.create(view.getContext())
        val temp: Bitmap = BlurUtil.blur(view, rs, radius)
        background = BitmapDrawable(res, temp)

        // While a popup is showing this swaps its background at once; otherwise the bitmap waits
        // for the next show.
        mPopupWindow.contentView?.setBackground(background)
    }
}
