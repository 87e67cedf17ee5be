/*
 * Lets the user invite a friend by phone number or share a referral link, forwarding both actions
 * to InviteReferralPresenter and rendering what it sends back through InviteReferralView. The
 * number is typed into a masked field or filled in from a picked contact. The contacts button
 * first checks READ_CONTACTS, asks for it if it is missing, and then opens the picker, whose
 * result comes back in onActivityResult. Every text change re-evaluates whether the invite button
 * is enabled. The button passes the masked text to the presenter, which later calls showProgress,
 * closeFragment or showDialog here.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.fragment_invite_referral.view.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.SimpleMessageDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.ShareActionHandled
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Request code that ties the contact picker's result back to onActivityResult.
 */
private const val SHOW_CONTACTS_REQUEST_CODE = 11111
private const val REQUEST_READ_CONTACTS = 1834

class InviteReferralFragment : BaseFragment(), InviteReferralView, ShareActionHandled {

    /**
     * Divider colours for the focused and unfocused phone field. Both are set in onViewCreated
     * before the focus listener is attached, and that listener reads them with a non-null
     * assertion.
     */
    private var focusColor: Int? = null
    private var unFocusColor: Int? = null
    /**
     * Mask name read once when the fragment is constructed and applied to the phone field in
     * onViewCreated.
     */
    private val maskName: String = PhoneMasks.getCurrentCountryMask()

    @InjectPresenter
    lateinit var presenter: InviteReferralPresenter

    override fun closeFragment() {
        activity?.onBackPressed()
    }

    override fun showDialog(message: String) {
        SimpleMessageDialog.newInstance(message).show(requireFragmentManager(), "")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_referral
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().confirmBtn.text = strings.invite()
        requireView().phoneLabel.text = strings.phoneNumber()

        val context = requireContext()
        unFocusColor = ContextCompat.getColor(context, R.color.light_grey)
        focusColor = ContextCompat.getColor(context, R.color.color_accent)

        requireView().confirmBtn.setOnClickListener {
            // Sends the text as shown by the mask; the presenter trims it and adds the country
            // prefix.
            presenter.onInviteFriendClicked(requireView().phone_et.maskedEditText.maskedText.toString())
        }

        requireView().phone_et.setOnFocusChangeListener { _, hasFocus ->
            val color = if (hasFocus) focusColor else unFocusColor
            requireView().divider.setBackgroundColor(color!!)
        }

        requireView().phone_et.maskedEditText.setAfterTextChangeListener { _, _ -> setConfirmButtonEnabled() }
        requireView().phone_et.let {
            PhoneMasks.setMaskToEditText(it.maskedEditText, maskName, false)
        }

        requireView().contacts.setOnClickListener {
            checkReadContactsPermission()
        }

        Utils.requestKeyboard(requireView().phone_et)
    }

    override fun showProgress(isVisible: Boolean) {
        showProgressDialog(isVisible)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == SHOW_CONTACTS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handlePhoneFromContacts(data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Rechecks the permission itself rather than reading grantResults, so the picker opens
        // only once READ_CONTACTS is actually granted; a denial leaves the screen unchanged.
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showContactsActivity()
        }
    }

    override fun onShareActionClicked() {
        presenter.onShareClicked()
    }

    override fun shareReferralLink(referralLink: String) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_TEXT, referralLink)
        share.type = "text/plain"
        startActivity(Intent.createChooser(share, null))
    }

    private fun handlePhoneFromContacts(data: Intent?) {
        val phoneFromIntent = ContactsUtils.getPhoneNumberFromContactIntent(data, requireContext())
        // only the local part of the number fits the phone mask
        val result = phoneFromIntent.takeLast(8)
        requireView().phone_et.maskedEditText.setText(result)
    }

    private fun setConfirmButtonEnabled() {
        // The button is enabled only when the masked text is exactly 8 characters, the same length
        // the contact path keeps.
        requireView().confirmBtn.isEnabled = requireView().phone_et.maskedEditText.maskedText.toString().length == 8
    }

    private fun requestContactsPermission() {
        requestPermissions(arrayOf(android.Manifest.permission.READ_CONTACTS), REQUEST_READ_CONTACTS)
    }

    private fun showContactsActivity() {
        val intent = Intent(Intent.ACTION_PICK)
        // Picks from the contacts directory; the returned intent is parsed by ContactsUtils in
        // handlePhoneFromContacts.
        intent.type = "vnd.android.cursor.dir/contact"
        startActivityForResult(intent, SHOW_CONTACTS_REQUEST_CODE)
    }

    private fun checkReadContactsPermission() {
        val readContactsResult = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
        if (readContactsResult != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission()
        } else {
            showContactsActivity()
        }
    }

    companion object {
        /**
         * Arguments are an empty Bundle; the screen reads no parameters.
         */
        fun newInstance() = InviteReferralFragment().apply {
            arguments = Bundle()
        }
    }
}
