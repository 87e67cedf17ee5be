/*
 * Collects the gift card fields and passes them to the presenter, which builds the request and
 * opens the confirmation screen. The settings arrive in the arguments and are read in onCreate, so
 * the setup in onViewCreated can rely on them. Two presenters share the screen: one handles colour
 * picks and navigation, and the other reports the chosen payment method back through
 * setMethodInfo. The contact picker and the payment method dialog both report back through
 * onActivityResult, where their request codes tell them apart.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_create_gift_card.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.GiftCardColorPickedAdapter
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.GiftCardColor
import ru.zaldafen.puntopago.telcell.models.GiftCardSettings
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils
import ru.zaldafen.puntopago.telcell.validation.Validators
import ru.zaldafen.puntopago.telcell.validation.isValid

private const val REQUEST_READ_CONTACTS = 1834
/**
 * These two activity request codes must differ so that onActivityResult can tell a contact pick
 * from a payment method choice.
 */
private const val SHOW_CONTACTS_REQUEST_CODE = 11111
private const val PAYMENT_METHOD_REQUEST_CODE = 1
private const val SETTINGS_EXTRA = "settings_extra"
private const val IS_DEFAULT_EXTRA = "is_default_extra"

/**
 * Form of a new gift card: recipient, amount (within the loaded limits), comment, colour and the
 * payment method (wallet or card), handed on to the confirmation screen.
 */
class CreateGiftCardFragment : BaseFragment(), CreateGiftCardView, PaymentMethodTypeView {

    @InjectPresenter
    lateinit var presenter: CreateGiftCardPresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * Set in onCreate from the arguments. A fragment not built through newInstance fails there on
     * the !! or on the cast.
     */
    private lateinit var settings: GiftCardSettings

    /**
     * Holds the last colour applied by setCardColor. It survives view recreation, so coming back
     * from the confirmation screen keeps the pick. It is null only before the first view setup.
     */
    private var color: GiftCardColor? = null

    /**
     * Stays true until a method is picked in the selector; forwarded to the confirmation screen.
     */
    private var isDefault = true

    override fun getLayoutId() = R.layout.fragment_create_gift_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = arguments!!.getSerializable(SETTINGS_EXTRA) as GiftCardSettings
        // Restored from saved state so that a method picked before rotation is not replaced by the
        // default again. A fresh fragment starts with true.
        isDefault = savedInstanceState?.getBoolean(IS_DEFAULT_EXTRA, true) ?: true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_DEFAULT_EXTRA, isDefault)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_txt.text = strings.createCard()
        phone_label.text = strings.phoneNumber()
        amount_label.text = strings.giftAmount()
        comment_label.text = strings.giftText()
        method_type_label.text = strings.paymentTypeSelect()
        next_btn.text = strings.next()
        PhoneMasks.setMaskToEditText(phone_et.maskedEditText, PhoneMasks.getCurrentCountryMask(), false)

        colors_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        colors_rv.adapter = GiftCardColorPickedAdapter(settings.colorList) { presenter.colorPicked(it) }
        // The first configured colour is the fallback, so settings.colorList must not be empty, or
        // first() throws.
        setCardColor(color ?: settings.colorList.first())

        // The same choice the confirmation screen makes, so both show the same method.
        if (defaultPaymentMethod.emoneyData != null && isDefault) {
            paymentMethodTypePresenter.setPaymentMethod(defaultPaymentMethod.emoneyData)
        } else {
            // A null activity passes null through to the payment presenter.
            paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        }

        contacts.setOnClickListener { checkReadContactsPermission() }
        payment_type_selected_card.setOnClickListener {
            // No ids: every payment method the configuration allows is offered.
            PaymentMethodSelectorDialog.newInstance(listOf(), 2).apply {
                setTargetFragment(this@CreateGiftCardFragment, PAYMENT_METHOD_REQUEST_CODE)
            }.show(fragmentManager!!, "PAYMENT_SELECT")
        }
        next_btn.setOnClickListener { onNextClicked() }
    }

    private fun onNextClicked() {
        // Trimmed so that surrounding spaces do not fail validation. The same trimmed text is sent
        // on.
        val amount = amount_et.text.toString().trim()
        // The amount limits come from the loaded settings. Only the first error message is shown,
        // and nothing is sent while any error remains.
        val errors = isValid(with(Validators) { settings.validatorAmountAMD() }, amount)
        if (errors.hasError()) {
            showToast(errors.errors().first().errorMessage)
            return
        }
        // Spaces from the phone mask are stripped; for example, a masked 12 345 678 becomes
        // 12345678. The comment is passed even when empty, as an empty string.
        presenter.onCreateCardClicked(
            phone_et.maskedEditText.text.toString().replace(" ", ""),
            amount,
            comment_et.text.toString(),
            color,
            isDefault
        )
    }

    /**
     * Reached through the presenter when a colour is clicked, and directly during view setup. The
     * preview is a top-to-bottom gradient between the colour's two values.
     */
    override fun setCardColor(color: GiftCardColor) {
        this.color = color
        card_preview.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(color.topColor, color.botColor)
        )
    }

    override fun switchFragment(newInstance: Fragment, addToBackStack: Boolean) {
        // Bridges the view interface to the base class's three-argument switchFragment, passing
        // false as the last argument.
        switchFragment(newInstance, addToBackStack, false)
    }

    /**
     * The subtitle is hidden when null or empty. The icon is hidden for null or 0, because 0 is
     * never a valid resource id.
     */
    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        title_card.text = title
        subtitle_card.text = subtitle
        subtitle_card.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (image == null || image == 0) {
            card_type_image.visibility = View.GONE
        } else {
            card_type_image.visibility = View.VISIBLE
            card_type_image.setImageResource(image)
        }
    }

    /**
     * Does nothing. This screen draws the method only through setMethodInfo.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled contact pick or a dismissed selector leaves the form as it was.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == SHOW_CONTACTS_REQUEST_CODE) {
            // Only the last 8 digits go into the field; the presenter prepends the country code.
            phone_et.maskedEditText.setText(
                ContactsUtils.getPhoneNumberFromContactIntent(data, requireContext()).takeLast(8))
        } else if (requestCode == PAYMENT_METHOD_REQUEST_CODE) {
            // An explicit pick ends the default choice, and onSaveInstanceState carries that
            // across recreation.
            isDefault = false
            paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        }
    }

    private fun checkReadContactsPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, only the prompt is shown; this call opens no picker.
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_READ_CONTACTS)
        } else {
            // The result of the contact pick comes back under SHOW_CONTACTS_REQUEST_CODE.
            startActivityForResult(Intent(Intent.ACTION_PICK).apply {
                type = ContactsContract.Contacts.CONTENT_TYPE
            }, SHOW_CONTACTS_REQUEST_CODE)
        }
    }

    companion object {
        /**
         * This is the only place the settings are put into the arguments, and onCreate expects
         * them under SETTINGS_EXTRA.
         */
        fun newInstance(settings: GiftCardSettings) = CreateGiftCardFragment().apply {
            arguments = Bundle().apply { putSerializable(SETTINGS_EXTRA, settings) }
        }
    }
}
