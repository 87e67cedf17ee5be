/*
 * First page of a contact payment: it shows a product's name, logo and localized title above one
 * masked transaction-id field, checks the typed value against the first property's mask and
 * checker pattern, and sends it to the presenter when the next action is tapped. onViewCreated
 * runs in a fixed order: initArgs reads the product and logo from the arguments, initProps
 * collects the properties with no uiType, and setupUi builds the screen and the validation that
 * uses the first of those properties. The host MainActivity's next action is hidden on start and
 * is shown only while the input is valid and the mask is filled. showNextFragment then passes the
 * product, the logo and the response to the display page.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_1

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import java.util.Locale

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.contact.page_2.UserContactDisplayDataFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.langs.PhoneMask
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.contact.ContactRequisiteResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

import rx.Observable

class UserContactRequisiteFragment : BaseFragment(), UserContactRequisiteView, NextActionHandled {
    companion object {
        /**
         * The argument keys written here must match the ones initArgs reads back.
         */
        fun newInstance(productData: ProductData?, imageData: LogoImageData?): UserContactRequisiteFragment {
            val field = UserContactRequisiteFragment()
            val bundle = Bundle()
            bundle.putSerializable("product_data_extra", productData)
            bundle.putSerializable("logo_image_data_extra", imageData)
            field.arguments = bundle
            return field
        }
    }

    @InjectPresenter
    lateinit var presenter: UserContactRequisitePresenter

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    /**
     * Filled by initProps with only the properties whose uiType is null; the first of them drives
     * the mask and the validation.
     */
    var properties = ArrayList<Property>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_contact_requisite
    }

    /**
     * The next action starts hidden each time the fragment starts, and the text listener shows it
     * again once the input is valid.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setShowNextActionVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArgs()
        initProps()
        setupUi()
    }

    private fun initArgs() {
        val args = arguments
        this.productData = args?.getSerializable("product_data_extra") as ProductData
        logoImageData = args?.getSerializable("logo_image_data_extra") as LogoImageData?
    }

    private fun initProps() {
        // Observable.from without a scheduler emits on the calling thread, so properties is filled
        // before setupUi reads properties[0].
        Observable.from(productData!!.productPaymentDetail.product.propertySchema.properties)
            .filter { it.uiType == null }
            .toList()
            .subscribe({
                properties.addAll(it)
            }, {
                it.printStackTrace()
            })
    }

    private fun setupUi() {
        ErrorViewsHolder.invalidate()
        var transactionIdTitle = ""
        // Picks the value whose locale contains the current language, and break stops at the first
        // match within one resource. A later TransactionIdTitle resource with a match overwrites
        // it, and with no match the title stays empty.
        productData?.productPaymentDetail?.product?.resources?.forEach {
            if (it.key == "TransactionIdTitle") {
                for (value in it.values) {
                    if (value.locale.contains(strings.currentLng())) {
                        transactionIdTitle = value.value
                        break
                    }
                }
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.transaction_id_txt).text = transactionIdTitle

        ErrorViewsHolder.addToList(requireView().findViewById<MaskedEditTextWrapper>(R.id.transaction_id))
        requireView().findViewById<MaskedEditTextWrapper>(R.id.transaction_id).maskedEditText.maxLines = 1
        requireView().findViewById<MaskedEditTextWrapper>(R.id.transaction_id).maskedEditText.setSingleLine(true)

        requireView().findViewById<AppCompatTextView>(R.id.product_name).text = productData?.productNameFromRes
        ImageUtils.showLogoImage(
            context,
            logoImageData,
            requireView().findViewById<AppCompatImageView>(R.id.product_logo),
            null,
            null
        )

        // Sets the transaction field's mask, input type and text listener from the first collected
        // property.
        this.initPatternValidation()

        Utils.requestKeyboard(requireView().findViewById<MaskedEditTextWrapper>(R.id.transaction_id).maskedEditText)
    }

    override fun onNextActionClick() {
        val transactionId = requireView().findViewById<MaskedEditTextWrapper>(R.id.transaction_id).maskedEditText.text.toString()

        // Stays -1 when no PartnerPayoutId parameter exists; if several exist, the last one wins.
        var partnerPayoutId = -1
        productData?.productPaymentDetail?.product?.extendedParameters?.forEach {
            if (it.key == "PartnerPayoutId") {
                partnerPayoutId = it.value.toInt()
            }
        }

        presenter.checkIfPartnerIssueExists(partnerPayoutId, transactionId)
    }

    private fun initPatternValidation(): Boolean {
        val property: Property? = properties[0]
        // The callback receives the calculated PhoneMask and fills the field only when the
        // property is non-null.
        PhoneMask.builder().setProperty(property).calculate {
            property?.let { p -> fillEditText(it, requireView().findViewById(R.id.transaction_id),
                    p) }
        }
        return true
    }
    private fun fillEditText(phoneMask: PhoneMask, numberEtWrapper: MaskedEditTextWrapper,
                             property: Property) {

        val mask = phoneMask.editTextMask
        val editText = numberEtWrapper.maskedEditText
        val isGeneralNumber: Boolean

        // The key of the first keyboard of the first input picks the input type. A key containing
        // GeneralNumber gives digits only, one containing GeneralFull gives email-style text, and
        // any other key keeps the layout's type.
        if (property.inputs != null && property.inputs?.isNotEmpty() == true) {
            val key0 = property.inputs[0].screenKeyboards[0].key
            isGeneralNumber = key0.contains("GeneralNumber")
            if (isGeneralNumber) {
                requireView().findViewById<MaskedEditTextWrapper>(R.id.transaction_id).maskedEditText.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                if (property.inputs[0].screenKeyboards[0].key.contains("GeneralFull")) {
                    requireView().findViewById<MaskedEditTextWrapper>(R.id.transaction_id).maskedEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
            }
        }

        val textVal = editText.charRepresentation.toString()

        // This deletes every match of charRepresentation, used as a regex, from the mask. If
        // nothing remains, the mask has no fixed characters, so it is dropped and the input is
        // capped at its length; for example, a mask of five such characters gives a plain field of
        // at most 5 characters.
        if (mask.replace(textVal.toRegex(), "").isEmpty()) {
            this.setEditTextMaxLength(editText, mask.length)
            editText.setMask(null)
        } else {
            editText.setMask(mask)
        }

        // Only the first checker's pattern is used; with no checkers the pattern stays null, and
        // only the mask-filled check applies.
        val pattern = if (property.checkers != null && property.checkers?.isEmpty() == false) {
            property.checkers?.get(0)?.pattern
        } else {
            null
        }

        editText.setAfterTextChangeListener { text, value ->
            try {


                // region ExampleData
                var exampleData: String? = null
                // ExampleData is looked up without regard to case on each text change, and the
                // last matching parameter wins.
                if (property.extendedParameters != null && property.extendedParameters?.isEmpty() != true) {
                    property.extendedParameters?.forEach {
                        if (it.key.equals("ExampleData", true)) {
                            exampleData = it.value
                        }
                    }
                }
                // endregion ExampleData

                var textValid = true
                // check pattern matching
                if (text.isNotEmpty()) {
                    if (pattern != null && value != null) {
                        // The pattern is matched against the server form that phoneMask gives for
                        // the value, not against the text shown in the field.
                        val toServer = phoneMask.getMaskForServer(value)
                        val matches = pattern.toRegex().matches(toServer)
                        if (!matches) {
                            textValid = false
                        }
                    }
                    // check mask filled; a partly filled mask hides the next action
                    if (textValid) {
                        (requireActivity() as MainActivity).setShowNextActionVisible(PhoneMasks.maskIsFilled(mask, text, pattern))
                        return@setAfterTextChangeListener
                    }
                }

                // empty text or pattern mismatch
                if (exampleData != null && exampleData?.isNotEmpty() == true) {
                    // The error reads the localized sample word, a space, then the example value.
                    numberEtWrapper.showError(String.format(Locale.ENGLISH, "%s %s",
                            Strings.getInstance().sample(), exampleData))
                }
                (requireActivity() as MainActivity).setShowNextActionVisible(false)
            } catch (e: Exception) {
                // Any exception in the listener is only printed, so the next action keeps whatever
                // visibility it had.
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces any existing filters on the field with a single length limit.
     */
    private fun setEditTextMaxLength(editText: EditText, length: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(length)
        editText.filters = filterArray
    }

    /**
     * Reached through the view state when the presenter gets result 0.
     */
    override fun showNextFragment(dataToShow: ContactRequisiteResponse?) {
        switchFragment(UserContactDisplayDataFragment.newInstance(productData, logoImageData, dataToShow), true)
    }
}
