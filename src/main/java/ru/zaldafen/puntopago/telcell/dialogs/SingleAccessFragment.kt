/*
 * The dialog shows a custom layout whose passcode field is wired on each resume to forward every
 * complete entry to SingleAccessPresenter.onConfirm. The presenter answers through
 * SingleAccessView. showMessage clears the field and shows a toast so the user can try again.
 * successAuth closes the dialog and, if the target fragment implements SingleAccessHandler, passes
 * it the request code and the entered pin.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import moxy.MvpAppCompatDialogFragment
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.SingleAccessPresenter
import ru.zaldafen.puntopago.telcell.fragments.SingleAccessView
import ru.zaldafen.puntopago.telcell.view.PasscodeView

/**
 * Asks for the access code once. A correct code closes the dialog and reports the request code to
 * the target fragment; without a request code in the arguments the target request code is used.
 */
class SingleAccessFragment : MvpAppCompatDialogFragment(), SingleAccessView {

    companion object {
        private const val REQUEST_CODE_EXTRA = "REQUEST_CODE_EXTRA"

        fun newInstance(requestCode: Int? = null) = SingleAccessFragment().apply {
            // The key is written only for a non-null code, so its absence later means the target
            // request code applies.
            arguments = Bundle().apply { requestCode?.let { putInt(REQUEST_CODE_EXTRA, it) } }
        }
    }

    @InjectPresenter
    lateinit var presenter: SingleAccessPresenter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog.Builder(requireContext())
                .customView(R.layout.dialog_single_access, false)
                .cancelable(true)
                .autoDismiss(false)
                .build()
    }

    override fun onResume() {
        super.onResume()
        dialog?.findViewById<TextView>(R.id.title_tv)?.text = Strings.getInstance().inputCurrentAccessCode()
        dialog?.findViewById<PasscodeView>(R.id.password_et)?.apply {
            setPasscodeEntryListener(object : PasscodeView.PasscodeEntryListener {
                override fun onPasscodeEntered(passCode: String) = presenter.onConfirm(passCode)
            })
            requestToShowKeyboard()
        }
    }

    override fun showMessage(message: String) {
        dialog?.findViewById<PasscodeView>(R.id.password_et)?.clearText()
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun successAuth(pin: String) {
        // Example: newInstance(5) yields 5. newInstance() with a target request code of 7 yields 7
        // through the getInt default, and the elvis covers missing arguments.
        val requestCode = arguments?.getInt(REQUEST_CODE_EXTRA, targetRequestCode) ?: targetRequestCode
        val handler = targetFragment as? SingleAccessHandler
        // The handler is taken before dismiss and is called only after the dialog has been told to
        // close.
        dismiss()
        handler?.onSuccess(requestCode, pin)
    }
}
