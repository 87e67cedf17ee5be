/*
 * Shows a single editable payment requisite for one product and turns the product's property
 * schema into input rules. Arguments hold the product, logo and selector and are read in onCreate
 * and when Moxy asks for the presenter. The presenter drives the screen through the view
 * callbacks. initEditText builds a PhoneMask and fills the field for the property whose id equals
 * the selector key. From then on, each text change re-validates and toggles the activity's Next
 * action, which sends the text back to the presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

import java.io.Serializable
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_edit_requisite.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMask
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

import rx.Observable

/**
 * Filled from arguments; properties holds the schema entries with no uiType, which initEditText
 * searches by selector key.
 */
class EditRequisiteFragment : BaseFragment(), EditRequisiteView, NextActionHandled {

    private var productData: ProductData? = null
    private var imageData: LogoImageData? = null
    private var properties = ArrayList<Property>()
    private var selector: ButtonSelector? = null

    @InjectPresenter
    lateinit var editRequisitePresenter: EditRequisitePresenter

    @ProvidePresenter
    fun proveEditRequisitePresenter(): EditRequisitePresenter {
        // The selector is kept here because initEditText matches property ids against its key. The
        // presenter gets the same object through a safe cast, so it receives null when the stored
        // object is not a ScreenSelector.
        selector = requireArguments().getSerializable(SELECTOR_EXTRA) as? ButtonSelector
        return EditRequisitePresenter(
            requireArguments().getSerializable("product_data_extra") as ProductData?,
            requireArguments().getSerializable("logo_image_data_extra") as LogoImageData?,
            requireArguments().getSerializable(SELECTOR_EXTRA) as? Property.Input.ScreenSelector
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are assigned before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        productData = requireArguments().getSerializable("product_data_extra") as ProductData?
        imageData = requireArguments().getSerializable("logo_image_data_extra") as LogoImageData?
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_requisite

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without product data.
        product_name_txt.text = productData!!.productPaymentDetail.product.nameProductFromResource
        ImageUtils.showLogoImage(context, imageData, product_logo, null, null)
        loading_title_label.text = strings.loading()
        loading_subtitle_label.text = strings.pleaseWait()
        // initProps runs after the views are bound.
        initProps()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the presenter always gets the field from the current view
        // hierarchy.
        editRequisitePresenter.setText(requisite_one_et.maskedEditText)
    }

    override fun showKeyboard() {
        Utils.requestKeyboard(requisite_one_et.maskedEditText)
    }

    override fun setPromptText(promptText: String) {
        prompt_tv.text = promptText
    }

    private fun initProps() {
        (activity as MainActivity).setShowNextActionVisible(false)
        // Clearing first keeps repeated calls from adding duplicates. No scheduler is given, so
        // the list is filled synchronously before initProps returns.
        properties.clear()
        // Keep only properties without a UI type
        Observable.from(productData!!.productPaymentDetail.product.propertySchema.properties)
            .filter { property: Property -> property.uiType == null }
            .toList()
            .subscribe({ properties: List<Property> ->
                this.properties.addAll(
                    properties
                )
            }) { throwable: Throwable -> throwable.printStackTrace() }
    }

    override fun initEditText(property: Property) {
        // The property passed in only seeds the mask. The loop variable below shadows it.
        PhoneMask.builder().setProperty(property).calculate(object : OnEventListener<PhoneMask> {
            override fun onEvent(phoneMask: PhoneMask) {
                for (property: Property in properties) {
                    // With no selector, ids are compared with null, so a property is filled only
                    // if its id is null. Every matching property refills the same field.
                    if (property.id == if (selector != null) selector!!.key else null) {
                        fillEditText(phoneMask, requisite_one_et, property)
                    }
                }
                // Stored even when no property matched.
                editRequisitePresenter.phoneMask = phoneMask
            }
        })
    }

    private fun fillEditText(
        phoneMask: PhoneMask,
        numberEtWrapper: MaskedEditTextWrapper,
        property: Property?
    ) {
        val editTextMask = phoneMask.editTextMask
        val maskedEditText = numberEtWrapper.maskedEditText
        // Assumes the first input has at least one screen keyboard; an empty screenKeyboards list
        // throws here.
        if (property?.inputs != null && !property.inputs.isEmpty()) {
            if (property.inputs[0].screenKeyboards[0].key.contains("GeneralNumber")) {
                maskedEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
            } else if (property.inputs[0].screenKeyboards[0].key.contains("GeneralFull")) {
                maskedEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
        }
        // A mask made only of placeholder chars just limits the length
        if (Regex(maskedEditText.charRepresentation.toString()).replace(
                editTextMask,
                ""
            ).length == 0
        ) {
            setEditTextMaxLength(maskedEditText as EditText, editTextMask.length)
            maskedEditText.setMask(null)
        } else {
            maskedEditText.setMask(editTextMask)
        }
        // Only the first checker's pattern is used. With no checker, pattern stays null and only
        // the mask-filled check below applies.
        val pattern = if (property?.checkers != null && !property.checkers.isEmpty()) property.checkers[0].pattern else null
        maskedEditText.setAfterTextChangeListener(object : MaskedEditTextWrapper.AfterTextChangeListener {
            override fun afterTextChange(text: String, maskText: String?) {
                var sample: String? = null
                if (property?.extendedParameters != null && !property.extendedParameters.isEmpty()) {
                    // With several ExampleData keys, the last one wins, since the loop does not
                    // stop.
                    for (parameter: ExtendedParameter in property.extendedParameters) {
                        if (parameter.key.equals("ExampleData", ignoreCase = true)) {
                            sample = parameter.value
                        }
                    }
                }
                // When the displayed text fails the pattern, the raw text is not tested. The raw
                // text is tested only when the displayed text passes.
                if (pattern != null && maskText != null && maskText.length > 0) {
                    if (!Regex(pattern).matches(maskText.trim())) {
                        if (sample != null && sample.length > 0) {
                            // Produces the localized sample word followed by the example, such as
                            // "<sample> 1234".
                            numberEtWrapper.showError(
                                String.format(
                                    Locale.ENGLISH,
                                    "%s %s",
                                    Strings.getInstance().sample(),
                                    sample
                                )
                            )
                        } else {
                            numberEtWrapper.showError(strings.allFieldsMustBeFilled())
                        }
                    } else if (!Regex(pattern).matches(text.trim())) {
                        if (sample != null && sample.length > 0) {
                            numberEtWrapper.showError(
                                String.format(
                                    Locale.ENGLISH,
                                    "%s %s",
                                    Strings.getInstance().sample(),
                                    sample
                                )
                            )
                        } else {
                            numberEtWrapper.showError(strings.allFieldsMustBeFilled())
                        }
                    }
                }
                // The server form of the text decides first. On a mismatch, Next is hidden and any
                // error shown above stays, because the fill check is skipped.
                if (pattern != null && maskText != null) {
                    val maskText1 = phoneMask.getMaskForServer(maskText)
                    if (!Regex(pattern).matches(maskText1)) {
                        (activity as MainActivity).setShowNextActionVisible(false)
                        return
                    }
                }
                // Only a filled mask shows Next and clears the error. An empty field hides Next
                // without showing an error.
                if (PhoneMasks.maskIsFilled(editTextMask, text, pattern)) {
                    (activity as MainActivity).setShowNextActionVisible(true)
                    numberEtWrapper.hideErrorText()
                } else {
                    if (maskText != null && maskText.length > 0) {
                        if (sample != null && sample.length > 0) {
                            numberEtWrapper.showError(
                                String.format(
                                    Locale.ENGLISH,
                                    "%s %s",
                                    Strings.getInstance().sample(),
                                    sample
                                )
                            )
                        } else {
                            numberEtWrapper.showError(strings.allFieldsMustBeFilled())
                        }
                    }
                    (activity as MainActivity).setShowNextActionVisible(false)
                }
            }
        })
        // Input type and mask are applied again after the listener is installed, but only when
        // inputs exist. Here a numeric property with id "Meter" gets the phone keyboard instead of
        // the plain number one.
        if (property?.inputs != null && !property.inputs.isEmpty()) {
            if (property.inputs[0].screenKeyboards[0].key.contains("GeneralNumber")) {
                maskedEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                if (property.id == "Meter") {
                    maskedEditText.setInputType(InputType.TYPE_CLASS_PHONE)
                }
            } else if (property.inputs[0].screenKeyboards[0].key.contains("GeneralFull")) {
                maskedEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
            if (Regex(maskedEditText.charRepresentation.toString()).replace(
                    editTextMask,
                    ""
                ).length == 0
            ) {
                setEditTextMaxLength(maskedEditText as EditText, editTextMask.length)
                maskedEditText.setMask(null)
            } else {
                maskedEditText.setMask(editTextMask)
            }
        }
    }

    /**
     * Replaces every existing filter on the field with this one length limit.
     */
    private fun setEditTextMaxLength(editText: EditText, length: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(length)
        editText.setFilters(filterArray)
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true, true)
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun showProgress(isVisible: Boolean) {
        // GONE hides the loading view without keeping space for it.
        loading_view.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    override fun onNextActionClick() {
        // The presenter reads the field's current content when Next is tapped.
        editRequisitePresenter.confirmTextEnteringFromButton(requisite_one_et.maskedEditText)
    }

    companion object {
        /**
         * These keys must match the ones read in onCreate and proveEditRequisitePresenter.
         */
        private const val SELECTOR_EXTRA = "selector_screen_extra"
        private const val IS_FAVORITE_EXTRA = "is_favorite_extra"
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            productData: ProductData?,
            logoImageData: LogoImageData?,
            selector: ButtonSelector? = null,
            isFavorite: Boolean = false
        ): EditRequisiteFragment {
            val args = Bundle()
            args.putSerializable("product_data_extra", productData)
            args.putSerializable("logo_image_data_extra", logoImageData)
            // The cast throws at runtime if the selector object is not Serializable.
            args.putSerializable(SELECTOR_EXTRA, selector as Serializable?)
            args.putBoolean(IS_FAVORITE_EXTRA, isFavorite)
            val fragment = EditRequisiteFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
