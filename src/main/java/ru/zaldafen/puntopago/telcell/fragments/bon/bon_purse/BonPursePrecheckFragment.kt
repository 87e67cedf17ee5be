/*
 * Runs the screen for giving away BON: the user enters an amount, a recipient phone number (typed
 * or picked from contacts) and a comment, and each text change goes straight to
 * BonPursePrecheckPresenter. The presenter calls setPhoneNumberValidation with product data, and
 * fillEditText then sets the phone field's keyboard, its mask and a listener that checks the
 * number against the product's pattern after every edit. That listener sets isPhoneValid and shows
 * or hides MainActivity's next action. Picking a contact requests READ_CONTACTS if needed, then
 * opens the contact picker with request code 1234. Tapping next hides the keyboard and calls
 * presenter.confirm.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_bon_purse_prechek.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_base.BonBaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.interfaces.OnTextChangedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMask
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

class BonPursePrecheckFragment : BonBaseFragment(), BonPursePrecheckView, BalancePresenter.BonBalanceVisible, NextActionHandled {
    private var unFocusColor: Int? = null
    private var focusColor: Int? = null
    /**
     * Written only by the phone field's after-text-change listener; showProgress reads it so the
     * next action stays hidden once loading ends unless the number was valid.
     */
    private var isPhoneValid = false

    @InjectPresenter
    lateinit var presenter: BonPursePrecheckPresenter

    override fun getLayoutId(): Int = R.layout.fragment_bon_purse_prechek
    /**
     * Puts the balance string into the card subtitle, below the BON balance title set in setupUi.
     */
    override fun showBalance(balance: String) {
        subtitle_card.text = balance
    }

    override fun showAmountError(error: String) {
        sum_field.setErrorText(error)
    }

    companion object {
        /**
         * The arguments Bundle is empty; the screen takes nothing from it.
         */
        fun newInstance(): BonPursePrecheckFragment {
            val fragment = BonPursePrecheckFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * initPatternValidation always returns true, and that result is ignored here.
     */
    override fun setPhoneNumberValidation(productData: ProductData) {
        initPatternValidation(productData)
    }

    override fun showProgress(isVisible: Boolean) {
        loading_view.isVisible = isVisible
        // Example: progress ends (isVisible false) with a valid number, so !false && true shows
        // the next action; while loading it is always hidden.
        setVisibilityForNextAction(!isVisible && isPhoneValid)
    }

    override fun switchFragment(fragment: Fragment) {
        super.switchFragment(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The colours are resolved once the view exists, so the fragment is attached and context
        // is non-null here.
        unFocusColor = ContextCompat.getColor(context!!, R.color.light_grey)
        focusColor = ContextCompat.getColor(context!!, R.color.color_accent)
        setupUi()
        setupListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1234 is the request code used for picking a contact
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            handlePhoneFromContacts(data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reads the current permission state instead of grantResults, so any permission result
        // opens the picker when READ_CONTACTS is held, and a denial does nothing.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            showContactsActivity()
        }
    }

    /**
     * Does nothing when the fragment has no activity; the cast still expects MainActivity when
     * there is one.
     */
    override fun setVisibilityForNextAction(isVisible: Boolean) {
        (activity as MainActivity?)?.setShowNextActionVisible(isVisible)
    }

    override fun onNextActionClick() {
        Utils.hideKeyboard(view)
        presenter.confirm()
    }

    private fun handlePhoneFromContacts(data: Intent?) {
        // The contact number is taken from the picker result passed on by onActivityResult.
        val contactNumber = ContactsUtils.getPhoneNumberFromContactIntent(data, requireContext())
        // Keeps the last 8 characters, e.g. "37491234567" becomes "91234567"; a shorter string is
        // kept whole. Setting the text fires the field's watchers, so the presenter and the
        // validation listener see the new number.
        val normalizedNumber = (contactNumber.takeLast(8))
        phone_et.maskedEditText.setText(normalizedNumber)
    }

    private fun checkReadContactsPermission() {
        // Without the permission the request goes out, and the picker is opened later from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission()
        } else {
            showContactsActivity()
        }
    }

    private fun requestContactsPermission() {
        // Uses the same code, 1234, as the picker request.
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 1234)
    }

    private fun showContactsActivity() {
        val contact = Intent(Intent.ACTION_PICK)
        // Limits the picker to the contacts directory, so the result can be read as a contact by
        // ContactsUtils.
        contact.type = "vnd.android.cursor.dir/contact"
        startActivityForResult(contact, 1234)
    }

    private fun setupListeners() {
        sum_field.addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthCount: Int) {
                // Null or empty text is sent as "0", so clearing the field reports an amount of
                // "0" instead of an empty string.
                val beautifyCoinsValue = (if (text != null && text != "") text else "0").toString()
                presenter.amountChanged(beautifyCoinsValue)
            }
        })

        contacts.setOnClickListener { checkReadContactsPermission() }

        phone_et.maskedEditText.addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Sends the text as the mask formats it, not the raw characters passed to this
                // callback.
                presenter.phoneNumberChanged(phone_et.maskedEditText.maskedText)
            }
        })

        comment_txt.addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text is sent as an empty comment.
                presenter.setCommentText(text?.toString().orEmpty())
            }
        })
    }

    private fun setupUi() {
        // Restricts the amount field to whole numbers before the hint and the "BON" currency label
        // are set.
        sum_field.setIntSum()
        loading_title_label.text = strings.loading()
        loading_subtitle_label.text = strings.pleaseWait()
        phone_label.text = strings.phoneNumber()
        sum_field.setHint(strings.bonIndicateAmount())
        sum_field.setCurrency("BON")
        sum_field.setEmptyNumberHint()
        title_txt.text = strings.bonGiveAway()
        method_type_label.text = strings.bonWayOfGiving()
        icon_type_card.isVisible = false
        comment_label.text = strings.comment()
        comment_txt.hint = strings.commentHint()
        title_card.text = strings.bonBalance()
        card_type_image.setImageResource(R.drawable.bon)
        // Gives the phone field focus and the keyboard as soon as the screen opens.
        Utils.requestKeyboard(phone_et)
    }

    private fun initPatternValidation(selectionData: ProductData): Boolean {
        // Uses only the first property of the product's schema and expects the list to have at
        // least one entry; fillEditText runs only once PhoneMask has worked out the mask and
        // passed it to the callback.
        val nameProductProperty = selectionData.productPaymentDetail.product.propertySchema.properties[0]
        PhoneMask.builder().setProperty(nameProductProperty).calculate(object : OnEventListener<PhoneMask> {
            override fun onEvent(phoneMask: PhoneMask) {
                if (nameProductProperty != null) {
                    fillEditText(phoneMask, phone_et, nameProductProperty)
                }
            }
        })
        return true
    }

    private fun fillEditText(
            phoneMask: PhoneMask,
            numberEtWrapper: MaskedEditTextWrapper,
            property: ProductData.ProductPaymentDetail.Product.PropertySchema.Property?
    ) {
        // Mask text for the field, as worked out by PhoneMask; it is used for both the mask and
        // the length limit below.
        val mask = phoneMask.getEditTextMask()
        val et = numberEtWrapper.maskedEditText
        if (property?.inputs != null && property?.inputs?.isNotEmpty() == true) {
            // The first screen keyboard key of the first input picks the keyboard: a digits
            // keyboard for "GeneralNumber", a text keyboard with the email variation for
            // "GeneralFull".
            if (property.inputs!![0].screenKeyboards!![0].key.contains("GeneralNumber")) {
                et.setInputType(InputType.TYPE_CLASS_NUMBER)
            } else if (property.inputs!![0].screenKeyboards!![0].key.contains("GeneralFull")) {
                et.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
        }
        // A mask made only of placeholder chars is replaced by a plain length limit
        val replace = et.charRepresentation.toString().toRegex().replace(mask, "")
        if (replace.isEmpty()) {
            et.setEditTextMaxLength(mask.length)
            et.setMask(null)
        } else {
            et.setMask(mask)
        }
        // The first checker's pattern drives every regex check in the listener; with no checkers,
        // only PhoneMasks.maskIsFilled decides validity.
        val pattern = if (property?.checkers != null && property?.checkers?.isNotEmpty() == true) {
            property.checkers!![0].pattern
        } else {
            null
        }

        et.setAfterTextChangeListener(object : MaskedEditTextWrapper.AfterTextChangeListener {
            override fun afterTextChange(text: String?, maskText: String?) {
                var example: String? = null
                // Looks for an "ExampleData" extended parameter, case-insensitive, on every
                // change; if several match, the last one wins.
                if (property?.extendedParameters != null && property.extendedParameters!!.isNotEmpty()) {
                    for (parameter: ExtendedParameter in property.extendedParameters!!) {
                        if (parameter.key.equals("ExampleData", ignoreCase = true)) {
                            example = parameter.value
                        }
                    }
                }
                // Shows an error only for non-empty masked text: when the masked text fails the
                // pattern, or when it passes but the raw text fails. The message is "sample" plus
                // the example, or the all-fields text when there is no example.
                if (pattern != null) {
                    if (maskText != null) {
                        if (maskText.isNotEmpty()) {
                            if (pattern.toRegex().matches(maskText.trim())) {
                                // The raw text is assumed non-null whenever the masked text
                                // matches.
                                if (pattern.toRegex().matches(text!!.trim())) {
                                } else {
                                    if (example != null && example.isNotEmpty()) {
                                        numberEtWrapper.showError(
                                                String.format(
                                                        Locale.ENGLISH,
                                                        "%s %s",
                                                        Strings.getInstance().sample(),
                                                        example
                                                )
                                        )
                                    } else {
                                        numberEtWrapper.showError(strings.allFieldsMustBeFilled())
                                    }
                                }
                            } else {
                                if (example != null && example.isNotEmpty()) {
                                    numberEtWrapper.showError(
                                            String.format(
                                                    Locale.ENGLISH,
                                                    "%s %s",
                                                    Strings.getInstance().sample(),
                                                    example
                                            )
                                    )
                                } else {
                                    numberEtWrapper.showError(strings.allFieldsMustBeFilled())
                                }
                            }
                        }
                    }
                }
                // Also checks the server form of the masked text; a failure marks the number
                // invalid and returns early, leaving any error shown above in place.
                if (pattern != null && maskText != null && !pattern.toRegex().matches(phoneMask.getMaskForServer(maskText))) {
                    isPhoneValid = false
                    (activity as MainActivity).setShowNextActionVisible(false)
                    return
                }
                // PhoneMasks.maskIsFilled is the last check: passing clears the error and shows
                // the next action, which needs the fragment to be attached to MainActivity.
                if (PhoneMasks.maskIsFilled(mask, text, pattern)) {
                    isPhoneValid = true
                    (activity as MainActivity).setShowNextActionVisible(true)
                    numberEtWrapper.hideErrorText()
                } else {
                    // An empty field stays invalid but shows no error, so a fresh screen is not
                    // flagged.
                    if (maskText != null && maskText.isNotEmpty()) {
                        if (example != null && example.isNotEmpty()) {
                            numberEtWrapper.showError(
                                    String.format(
                                            Locale.ENGLISH, "%s %s",
                                            Strings.getInstance().sample(), example
                                    )
                            )
                        } else {
                            numberEtWrapper.showError(strings.allFieldsMustBeFilled())
                        }
                    }
                    isPhoneValid = false
                    (activity as MainActivity).setShowNextActionVisible(false)
                }
            }
        })

        // After the listener is installed, the keyboard and the mask-or-length choice are applied
        // again; here a "GeneralNumber" property whose id is "Meter" gets the phone keyboard
        // instead.
        if (property?.inputs != null && property?.inputs?.isNotEmpty() == true) {
            if (property.inputs!![0].screenKeyboards!![0].key!!.contains("GeneralNumber")) {
                et.setInputType(InputType.TYPE_CLASS_NUMBER)
                if (property.id == "Meter") {
                    et.setInputType(InputType.TYPE_CLASS_PHONE)
                }
            } else if (property.inputs!![0].screenKeyboards!![0].key!!.contains("GeneralFull")) {
                et.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
            val replace1 = et.charRepresentation.toString().toRegex().replace(mask, "")
            if (replace1.isEmpty()) {
                et.setEditTextMaxLength(mask.length)
                et.setMask(null)
            } else {
                et.setMask(mask)
            }
        }

    }

    /**
     * Replaces every existing input filter on the field with a single length limit.
     */
    private fun EditText.setEditTextMaxLength(length: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(length)
        filters = filterArray
    }
}
