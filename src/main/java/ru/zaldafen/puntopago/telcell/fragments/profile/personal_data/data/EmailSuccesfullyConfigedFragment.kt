/*
 * Confirms that an email address was verified and shows the address passed in its arguments. While
 * started, it hides the main activity's toolbar and shows it again on stop. Closing returns to the
 * back-stack entry tagged "MAILINITFRAG".
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

class EmailSuccesfullyConfigedFragment : BaseFragment() {
    /**
     * This undoes the hide done in onStart, and nothing happens if the host is not a MainActivity.
     */
    override fun onStop() {
        (getActivity() as? MainActivity)?.showToolbar()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        (getActivity() as? MainActivity)?.hideToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    private fun setupUi() {
        requireView().findViewById<AppCompatTextView>(R.id.email_confirmed_successfully).text =
            strings!!.emailAddressSuccessfullyConfirmed()
        requireView().findViewById<AppCompatTextView>(R.id.wallet_email_address).text =
            strings!!.walletEmailAddress()
        // A missing argument or a null email gives null, which leaves the text view empty.
        requireView().findViewById<AppCompatTextView>(R.id.email_address).text =
            arguments?.getString(emailKey)
        requireView().findViewById<AppCompatTextView>(R.id.close).text =
            strings!!.close()
        // The close text and the close icon share one listener, so both close the screen the same
        // way.
        val cb: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                backToFragmentWithTag("MAILINITFRAG")
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.close)
            .setOnClickListener(cb)
        requireView().findViewById<AppCompatImageView>(R.id.close_btn)
            .setOnClickListener(cb)
    }

    override fun getLayoutId(): Int = R.layout.fragment_email_confirmed

    companion object {
        /**
         * Both newInstance and setupUi use this key, so it must match on both sides.
         */
        const val emailKey: String = "EMAIL_KEY"
        fun newInstance(email: String?): EmailSuccesfullyConfigedFragment {
            val fragment: EmailSuccesfullyConfigedFragment =
                EmailSuccesfullyConfigedFragment()
            val args: Bundle = Bundle()
            // A null email is stored as is, and the screen then shows no address.
            args.putString(emailKey, email)
            fragment.setArguments(args)
            return fragment
        }
    }
}
