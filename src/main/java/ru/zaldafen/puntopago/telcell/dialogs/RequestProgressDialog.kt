/*
 * A non-cancelable, title-less dialog whose window is stretched to the screen with a transparent,
 * undimmed background. Unless hideToolbar was set, the window is then moved down by the theme's
 * action bar height.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import ru.zaldafen.puntopago.telcell.R

/**
 * Blocking progress shown while a request runs. By default the toolbar stays uncovered; with
 * hideToolbar the progress covers the whole screen.
 */
class RequestProgressDialog : AppCompatDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside touches do nothing, so the caller must dismiss the dialog when
        // the request ends.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_request_progress, container, false)

    override fun onStart() {
        super.onStart()
        // Window changes wait for onStart, when the window exists; with no window nothing changes.
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Missing arguments count as false, so the toolbar stays uncovered.
        if (arguments?.getBoolean(HIDE_TOOLBAR_EXTRA) != true) {
            val actionBarSize = TypedValue()
            // If the theme has no actionBarSize, the window is not moved.
            if (requireContext().theme.resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true)) {
                window.attributes = window.attributes.apply {
                    gravity = Gravity.TOP
                    // With TOP gravity, y is an offset from the top edge; for example, a 56dp bar
                    // at density 3 gives 168 pixels.
                    y = TypedValue.complexToDimensionPixelSize(actionBarSize.data, resources.displayMetrics)
                }
            }
        }
    }

    companion object {
        private const val HIDE_TOOLBAR_EXTRA = "hide_toolbar_extra"

        @JvmStatic
        fun newInstance(hideToolbar: Boolean) = RequestProgressDialog().apply {
            arguments = bundleOf(HIDE_TOOLBAR_EXTRA to hideToolbar)
        }
    }
}
