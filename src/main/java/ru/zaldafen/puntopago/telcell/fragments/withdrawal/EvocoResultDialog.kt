/*
 * Shows a full-screen result screen built from the arguments that newInstance packs: a success
 * flag, a title and an optional subtitle. onCreate reads the flag into isSuccess, and
 * onViewCreated then uses it to pick the icon and, on failure, to reveal a repeat button. The back
 * key and both close views all go through handleDismiss. On success it calls onCloseClicked on the
 * target fragment and then dismisses; on failure it only dismisses. The target fragment must
 * implement EvocoResultDialogHandler, because both the repeat path and the success-close path cast
 * targetFragment to it.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment

class EvocoResultDialog : FullScreenDialogFragment() {

    companion object {
        private const val IS_SUCCESS_EXTRA = "IS_SUCCESS_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"
        private const val SUBTITLE_EXTRA = "SUBTITLE_EXTRA"

        fun newInstance(isSuccess: Boolean, title: String?, subtitle: String?): EvocoResultDialog {
            val bundle = Bundle()
            val dialog = EvocoResultDialog()
            bundle.putBoolean(IS_SUCCESS_EXTRA, isSuccess)
            bundle.putString(TITLE_EXTRA, title)
            bundle.putString(SUBTITLE_EXTRA, subtitle)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Set from the arguments in onCreate and false until then, so it must not be read before
     * onCreate runs.
     */
    var isSuccess: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_evoco_result, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSuccess = requireArguments().getBoolean(IS_SUCCESS_EXTRA)
    }

    public override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        val title = requireArguments().getString(TITLE_EXTRA)
        val subtitle = requireArguments().getString(SUBTITLE_EXTRA)

        if (isSuccess) {
            requireView().findViewById<ImageView>(R.id.resultImage).setImageResource(R.drawable.ic_check_circle_green)
        } else {
            requireView().findViewById<ImageView>(R.id.resultImage).setImageResource(R.drawable.ic_error_x)
            requireView().findViewById<Button>(R.id.repeatBtn).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.repeatBtn).setOnClickListener { repeatClicked() }
        }

        requireView().findViewById<TextView>(R.id.resultTitleDialog).text = title

        // With a null subtitle, the subtitle view keeps whatever visibility the layout gives it.
        if (subtitle != null) {
            requireView().findViewById<TextView>(R.id.resultSubtitleDialog).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.resultSubtitleDialog).text = subtitle
        }

        // Returns true for every key, so back never reaches the default dialog cancel and runs
        // handleDismiss instead.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleDismiss()
            }
            true
        }

        requireView().findViewById<TextView>(R.id.closeBtn).setOnClickListener { handleDismiss() }
        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener { handleDismiss() }

        requireView().findViewById<TextView>(R.id.closeBtn).text = Strings.getInstance().close()
        // The repeat text is set even on success, where the button stays hidden.
        requireView().findViewById<Button>(R.id.repeatBtn).text = Strings.getInstance().repeat()
    }

    private fun handleDismiss() {
        if (isSuccess) {
            backToHome()
        } else {
            dismiss()
        }
    }

    private fun repeatClicked() {
        // The cast throws if targetFragment is null or does not implement
        // EvocoResultDialogHandler; the callback runs before the dialog is dismissed.
        val handler: EvocoResultDialogHandler = targetFragment as EvocoResultDialogHandler
        handler.onRepeatClicked()
        dismiss()
    }

    private fun backToHome() {
        val handler: EvocoResultDialogHandler = targetFragment as EvocoResultDialogHandler
        handler.onCloseClicked()
        dismiss()
    }

    interface EvocoResultDialogHandler {
        fun onCloseClicked()
        fun onRepeatClicked()
    }
}
