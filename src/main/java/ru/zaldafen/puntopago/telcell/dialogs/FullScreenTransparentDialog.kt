/*
 * Fills the same full-screen message layout as FullScreenErrorDialog, but with a check icon, white
 * text and no close button, and replaces the window background colour.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import ru.zaldafen.puntopago.telcell.R

/**
 * A success message over a dimmed, see-through screen; any touch closes it.
 */
class FullScreenTransparentDialog : FullScreenDialogFragment() {

    /**
     * Builds on the base dialog, so cancelableOnTouch, left at its default true, is still applied
     * before the background is changed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            (super.onCreateDialog(savedInstanceState) as FullScreenDialog).apply {
                backgroundColor = R.color.full_screen_transparent_dialog_background
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_full_screen_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.full_screen_message_icon).setImageResource(R.drawable.ic_check_circle_green)
        // Title and subtitle are set white to read against the dimmed background.
        view.findViewById<TextView>(R.id.full_screen_message_title).apply {
            text = requireArguments().getString(TITLE_EXTRA)
            setTextColor(Color.WHITE)
        }
        // With a null subtitle the subtitle view keeps its layout visibility.
        requireArguments().getString(SUBTITLE_EXTRA)?.let { subtitle ->
            view.findViewById<TextView>(R.id.full_screen_message_subtitle).apply {
                text = subtitle
                setTextColor(Color.WHITE)
                visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val TITLE_EXTRA = "title_extra"
        private const val SUBTITLE_EXTRA = "subtitle_extra"

        /**
         * The values travel in arguments so a recreated dialog shows the same text.
         */
        fun newInstance(title: String, subtitle: String?) = FullScreenTransparentDialog().apply {
            arguments = bundleOf(TITLE_EXTRA to title, SUBTITLE_EXTRA to subtitle)
        }
    }
}
