/*
 * Lets the user share a bonus card with another phone number. The card comes serialized in the
 * fragment arguments, the user types or picks a number, and a tap hands the prefixed number to
 * ShareBonusCardPresenter. The presenter answers through the ShareBonusCardView callbacks, which
 * this fragment implements by replacing the screen with a success page or by showing a full-screen
 * error dialog. Picking a contact first checks the contacts permission and then starts the system
 * picker, whose result fills the masked phone field. Create the fragment with newInstance, because
 * onCreate and providePresenter both force-unwrap the arguments bundle.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.fragment_share_bonus_card.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenErrorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.SuccessResponseFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

private const val BONUS_CARD_EXTRA = "bonus_card_extra"
private const val ARG_PARAM2 = "param2"
private const val REQUEST_READ_CONTACTS = 1834
private const val SHOW_CONTACTS_REQUEST_CODE = 11111

class ShareBonusCardFragment : BaseFragment(), ShareBonusCardView {

    @InjectPresenter
    lateinit var presenter: ShareBonusCardPresenter

    @ProvidePresenter
    fun providePresenter(): ShareBonusCardPresenter {
        // Moxy calls this to build the presenter. It reads the card from the argument that
        // newInstance stores, so a fragment built without that argument throws here.
        val card = arguments!!.getSerializable(BONUS_CARD_EXTRA) as BonusCard
        return ShareBonusCardPresenter(card)
    }

    private lateinit var bonusCard: BonusCard

    /**
     * The current country's mask is looked up once, when the fragment instance is created, and is
     * applied to the phone field in onViewCreated.
     */
    private val maskName = PhoneMasks.getCurrentCountryMask()

    companion object {
        fun newInstance(bonusCard: BonusCard): ShareBonusCardFragment {
            return ShareBonusCardFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BONUS_CARD_EXTRA, bonusCard)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bonusCard = arguments!!.getSerializable(BONUS_CARD_EXTRA) as BonusCard
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_txt.text = getStrings().shareBonusCard()
        phone_label.text = getStrings().phoneNumber()
        accept_btn.text = getStrings().share()
        share_bonus_card_tv.text = HtmlUtils.parseHtml(getStrings().shareYourBonusCard())
        you_can_share_tv.text = getStrings().youCanShare()

        // Spaces that the mask adds are removed and "+374" is put in front, so a typed "12 345
        // 678" is sent as "+37412345678".
        accept_btn.setOnClickListener { presenter.onShareClick(
            "+374" + phone_et.maskedEditText.text.toString().replace(" ", "")) }

        contacts.setOnClickListener { checkReadContactsPermission() }

        PhoneMasks.setMaskToEditText(phone_et.maskedEditText, maskName, false)

        Utils.requestKeyboard(phone_et)

        // Both colors are set here, before the focus listener below is attached, so the listener's
        // force-unwraps never see null.
        unFocusColor = ContextCompat.getColor(context!!, R.color.light_grey)
        focusColor = ContextCompat.getColor(context!!, R.color.color_accent)

        phone_et.setOnFocusChangeListener { _, b ->
            divider.setBackgroundColor(
                if (b) focusColor!! else unFocusColor!!
            )
        }
    }


    private var unFocusColor: Int? = null

    private var focusColor: Int? = null


    private fun checkReadContactsPermission() {
        // If READ_CONTACTS is not granted, a tap only requests the permission; the picker opens
        // only when this check passes.
        if (ContextCompat.checkSelfPermission(context!!,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission()
        } else {
            showContactsActivity()
        }
    }

    private fun requestContactsPermission() {
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS),
            REQUEST_READ_CONTACTS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, and cancelled picks, are ignored and leave the field
        // unchanged.
        if (requestCode == SHOW_CONTACTS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handlePhoneFromContacts(data)
        }
    }

    private fun handlePhoneFromContacts(data: Intent?) {
        // Only the last 8 digits go into the field; the country code is prepended on share
        val phoneStr = ContactsUtils.getPhoneNumberFromContactIntent(data, requireContext()).takeLast(8)
        // A number shorter than eight characters is kept whole, because takeLast returns the
        // entire string in that case.
        phone_et.maskedEditText.setText(phoneStr)
    }

    private fun showContactsActivity() {
        startActivityForResult(Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.Contacts.CONTENT_TYPE
        }, SHOW_CONTACTS_REQUEST_CODE)
    }

    override fun onSuccess(idNumber: String) {
        // Clearing the back stack keeps the user from going back to the form. The message shows
        // the full prefixed number that was sent to the presenter.
        switchFragmentClearBack(SuccessResponseFragment
            .newInstance(
                getStrings().shareCardSuccess(), "${getStrings().getterId()}: $idNumber"),
            false)
    }

    override fun onError(title: String, subTitle: String?) {
        val dialogFragment = FullScreenErrorDialog.newInstance(title, subTitle)
        // The dialog gets this fragment as its target with request code 1 and is shown under the
        // tag "failed_dialog".
        dialogFragment.setTargetFragment(this, 1)
        dialogFragment.show(fragmentManager!!, "failed_dialog")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_bonus_card
    }
}
