/*
 * Drives a screen where the user enters one payment requisite for a product and submits it. On
 * first attach it picks the schema property to edit: the one whose id matches the selector's
 * propertyRef, or otherwise the first one. It then pushes that property's prompt to the view and
 * opens the keyboard. fillEditText sets the input type and mask and wires the Done key to
 * confirmTextEntering. A filled-in value is converted for the server and, for ARM public services,
 * sent to customApiForArm, whose selector items decide which screen comes next.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite

import android.text.InputFilter
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import java.util.ArrayList

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceFragment
import ru.zaldafen.puntopago.telcell.fragments.receipt.ReceiptFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMask
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.ArmCustomRequestBody
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper.MaskedEditText

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * selector chooses which schema property is edited, and for ARM services its value goes into the
 * request body.
 */
@InjectViewState
class EditRequisitePresenter(val productData: ProductData?,
                             val logoImageData: LogoImageData?,
                             val selector: ScreenSelector?): BaseMvpPresenter<EditRequisiteView>() {

    companion object {
        private val TAG = EditRequisitePresenter::class.java.simpleName
    }

    /**
     * Set by fillEditText. Both confirmation methods dereference it, so fillEditText must run
     * before either of them.
     */
    var phoneMask: PhoneMask? = null

    /**
     * Chosen in fillPrompt or defaulted in initEditText. Its serverConvert group and index label
     * the submitted value.
     */
    private var property: Property? = null

    private var requisiteValue: String? = null

    /**
     * Pattern of the property's first checker, or null when it has none. It is passed to
     * PhoneMasks.maskIsFilled alongside the mask.
     */
    private var pattern: String? = null

    // Editor confirmation is ignored until setText has restored the text
    private var isAfterRefresh: Boolean = true
    /**
     * Captured on every confirmation attempt, even an incomplete one, so setText can put it back
     * later.
     */
    private var textWithoutMask: String? = ""


    /**
     * fillPrompt must run first because it selects the property that initEditText hands to the
     * view.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        fillPrompt()
        viewState.showKeyboard()
    }

    private fun initEditText(){
        // Only the next line is guarded, so pattern is recomputed on every call.
        if(property == null)
            property = productData!!.productPaymentDetail.product.propertySchema.properties[0]
            pattern = if(property != null && property!!.checkers != null && !property!!.checkers.isEmpty()) property!!.checkers[0].pattern else null
        viewState.initEditText(property)
    }

    fun fillEditText(maskedEditText: MaskedEditText, phoneMask: PhoneMask) {
        this.phoneMask = phoneMask
        val editTextMask = phoneMask.getEditTextMask()

        property?.let {
            if(it.inputs != null && !it.inputs.isEmpty()) {
                // Only the first input's first screen keyboard is read, which assumes
                // screenKeyboards is not empty.
                val keyboard = it.inputs[0].screenKeyboards[0].key
                if(keyboard.contains("GeneralNumber")) {
                    maskedEditText.inputType = InputType.TYPE_CLASS_NUMBER
                    if(it.id == "Meter") {
                        maskedEditText.inputType = InputType.TYPE_CLASS_PHONE
                    }
                } else if(it.inputs[0].screenKeyboards[0].key.contains("GeneralFull")) {
                    maskedEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }

                val charRepresentation = maskedEditText.charRepresentation.toString()
                val regex = Regex(charRepresentation)
                val checkSymbols = regex.replace(editTextMask,"")
                // Every match of the placeholder is stripped from the mask. If nothing is left,
                // the mask is all placeholders, so a length limit replaces it. With placeholder X,
                // the mask XXXXXX gives a 6-character limit and no mask, while +374 XX XXXX leaves
                // "+374  " and keeps the mask.
                if(checkSymbols.length < 1) {
                    setEditTextMaxLength(maskedEditText as EditText, editTextMask.length)
                    maskedEditText.setMask(null)
                } else {
                    maskedEditText.setMask(editTextMask)
                }
            }
        }

        // Returning true consumes Done. Other actions return false so the default handling still
        // runs.
        maskedEditText.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                confirmTextEntering(maskedEditText)
                true
            } else false
        }
    }

    private fun setEditTextMaxLength(editText: EditText, length: Int) {
        // This replaces any existing filters with only the length filter.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(length)
        editText.filters = filterArray
    }

    fun confirmTextEntering(maskedEditText: MaskedEditText) {
        val editTextMask = phoneMask!!.getEditTextMask()
        var value = maskedEditText.text.toString()
        var temp = maskedEditText.maskText
        textWithoutMask = maskedEditText.maskText

        // Unlike the button path, an unfilled mask is ignored here without any message.
        if (!PhoneMasks.maskIsFilled(editTextMask, value, pattern) || isAfterRefresh) {
            return
        }

        requisiteValue = ""
        // With a mask present, the server form comes from maskedText instead of the raw text.
        if (temp != null) {
            value = phoneMask!!.getMaskForServer(maskedEditText.maskedText)
        }

        requisiteValue = value
        Utils.hideKeyboard(maskedEditText)

        val detailData = DetailData(property!!.serverConvert.group,
                property!!.serverConvert.index, requisiteValue)

        // The value goes under key 0, and loadRequisites reads entry 0 back as the request value.
        val detailMap = DetailDataMap()
        detailMap.put(0,detailData)

        if(productData!!.isYerevanMunicipality()) {
            yerevanMunucipality(detailMap, requisiteValue)
        } else {
            loadRequisites(detailMap, requisiteValue)
        }
    }

    fun confirmTextEnteringFromButton(maskedEditText: MaskedEditText) {
        val editTextMask = phoneMask!!.getEditTextMask()
        var value = maskedEditText.text.toString()
        var temp = maskedEditText.maskText

        // Same flow as confirmTextEntering, but it ignores isAfterRefresh and reports an
        // incomplete value to the user.
        if(!PhoneMasks.maskIsFilled(editTextMask, value, pattern)) {
            viewState.showMessage(Strings.getInstance().incorrectValue())
        } else {
            requisiteValue = ""
            if (temp != null) {
                value = phoneMask!!.getMaskForServer(maskedEditText.maskedText)
            }

            requisiteValue = value
            Utils.hideKeyboard(maskedEditText)

            val detailData = DetailData(property!!.serverConvert.group,
                    property!!.serverConvert.index, requisiteValue)

            val detailMap = DetailDataMap()
            detailMap.put(0,detailData)

            if(productData!!.isYerevanMunicipality()) {
                yerevanMunucipality(detailMap, requisiteValue)
            } else {
                loadRequisites(detailMap, requisiteValue)
            }
        }
    }

    private fun loadRequisites(detailDataMap: DetailDataMap, requisiteValue: String?) {
        // Products that are not ARM public services get only the retry-later message. For ARM
        // services, selector must be non-null.
        if(productData!!.isArmPublicServices()) {
            var requsiteBodyForArm = productData.getRequsiteBodyForArm(selector!!.value, detailDataMap.get(0)!!.value)
            viewState.showProgress(true)
            requestArmGasProm(requsiteBodyForArm)
        } else {
            viewState.showMessage(Strings.getInstance().errorRepeatLater())
        }
    }

    private fun yerevanMunucipality(detailMap: DetailDataMap, requisiteValue: String?) {
    }

    private fun fillPrompt() {
        val detailList = productData?.productPaymentDetail?.product?.propertySchema?.properties ?: return
        val detailSelected = ArrayList<Property>()

        if(selector != null) {
            // Observable.from without a scheduler emits synchronously, so property is already set
            // when the prompt is chosen below.
            Observable.from(productData!!.productPaymentDetail.product.propertySchema.properties)
                    .filter { it.id == selector.propertyRef }
                    .single()
                    .subscribe({ selectedDetail ->
                        property = selectedDetail
                    })
        } else {
            detailSelected.addAll(productData!!.productPaymentDetail.product.propertySchema.properties)
        }
        // With no selector, property is still null here, so the prompt comes from the first schema
        // property.
        val promptText = when {
            property != null -> {
                productData.productPaymentDetail.product.getPromptText(property)
            }
            else -> {
                productData.productPaymentDetail.product.getPromptText(detailSelected[0])
            }
        }

        initEditText()
        viewState.setPromptText(promptText)
    }

    private fun requestArmGasProm(body: ArmCustomRequestBody) {
        val id = property!!.id
        // Read before the asynchronous call so that the response pairs with the id and value that
        // were actually sent.
        val value = requisiteValue
        NetworkServices.customApiForArm(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ receiptRes ->
                    viewState.showProgress(false)
                    var selectors = receiptRes.details.armSelectorItems
                    val detailList: ArrayList<PropertyValue> = ArrayList()
                    detailList.add(PropertyValue(id, value))
                    // No items shows a message and re-initialises the field. One item goes
                    // straight to ReceiptFragment with that item, and several go to
                    // PaymentChoiceFragment with all the details.
                    if(selectors.isEmpty()) {
                        sendEmptyListMessage()
                        initEditText()
                    } else {
                        if(selectors.size == 1) {
                            viewState.showNextFragment(ReceiptFragment
                                    .newInstance(productData, logoImageData, selectors[0], null, detailList))
                        } else {
                            viewState.showNextFragment(PaymentChoiceFragment
                                    .newInstance(productData, logoImageData, receiptRes.details, detailList))
                        }
                    }
                }, { error ->
                    viewState.showProgress(false)
                    viewState.showMessage(Strings.getInstance().errorRepeatLater())
                    error.printStackTrace()
                })
    }

    private fun sendEmptyListMessage() {
        viewState.showMessage(Strings.getInstance().notHaveAcct())
    }

    fun setText(requisiteEt: MaskedEditText) {
        // The flag stays raised while the saved text is written and is cleared afterwards, so only
        // later Done presses can submit.
        isAfterRefresh = true
        requisiteEt.setText(textWithoutMask)
        isAfterRefresh = false
    }

}
