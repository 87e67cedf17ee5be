/*
 * Dialog that fills the whole window and wraps its content in a full-size FrameLayout. The wrapper
 * paints backgroundColor and cancels the dialog on a touch-down that reaches it. backgroundColor
 * is read when setContentView wraps the view, so it must be set before that call.
 * cancelableOnTouch is read on each touch and can change at any time.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.res.ResourcesCompat
import ru.zaldafen.puntopago.telcell.R

class FullScreenDialog(context: Context) : AppCompatDialog(context, R.style.ThemeFullScreenDialog) {
    var cancelableOnTouch = true
    /**
     * This holds a color resource id, not a color value; wrap resolves it against the dialog
     * theme.
     */
    var backgroundColor = R.color.white

    init {
        // The no-title feature must be requested before any content is added, which is why it is
        // done in init.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set after super.onCreate so the window matches its parent in both
        // dimensions.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setContentView(view: View) {
        super.setContentView(wrap(view))
    }

    private fun wrap(content: View): View {
        val res = context.resources
        val wrap = FrameLayout(context).apply {
            addView(content, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            })
            // Because the content fills the wrapper, touches arrive here only when the content
            // does not consume them. Returning true consumes the touch-down that cancelled the
            // dialog.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && cancelableOnTouch) {
                    cancel()
                    true
                } else false
            }
            background = ColorDrawable(ResourcesCompat.getColor(res, backgroundColor, context.theme))
        }
        return wrap
    }
}
