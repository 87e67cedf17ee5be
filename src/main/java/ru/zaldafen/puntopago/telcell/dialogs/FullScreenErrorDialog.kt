/*
 * Reads a title and an optional subtitle from its arguments and shows them in the shared
 * full-screen message layout with an error icon and a close button. It keeps cancelableOnTouch
 * from the base, so an outside touch can also close it.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

/**
 * Full-screen error with a title, an optional subtitle and a close button.
 */
class FullScreenErrorDialog : FullScreenDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_full_screen_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.full_screen_message_icon).setImageResource(R.drawable.ic_error_x)
        view.findViewById<TextView>(R.id.full_screen_message_title).text = requireArguments().getString(TITLE_EXTRA)
        // A null subtitle leaves the subtitle view as the layout defines it.
        requireArguments().getString(SUBTITLE_EXTRA)?.let { subtitle ->
            view.findViewById<TextView>(R.id.full_screen_message_subtitle).apply {
                text = subtitle
                visibility = View.VISIBLE
            }
        }
        // Only this dialog makes the shared layout's close button visible;
        // FullScreenTransparentDialog leaves it alone.
        view.findViewById<Button>(R.id.full_screen_message_close).apply {
            text = Strings.getInstance().close()
            visibility = View.VISIBLE
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        private const val TITLE_EXTRA = "title_extra"
        private const val SUBTITLE_EXTRA = "subtitle_extra"

        /**
         * Both values go into arguments so they survive recreation.
         */
        fun newInstance(title: String, subTitle: String?) = FullScreenErrorDialog().apply {
            arguments = bundleOf(TITLE_EXTRA to title, SUBTITLE_EXTRA to subTitle)
        }
    }
}
