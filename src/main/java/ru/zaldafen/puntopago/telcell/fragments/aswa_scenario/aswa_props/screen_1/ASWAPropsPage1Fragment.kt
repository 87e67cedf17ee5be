/*
 * Collects a vehicle number, a client document number and an email on the first screen of a props
 * flow and sends them to ASWAPropsPage1Presenter. The product and logo arrive through the
 * arguments bundle built by newInstance and are read in onViewCreated before the UI is set up. One
 * text watcher keeps MainActivity's next action visible only while all three fields have text.
 * onNextActionClick reads and validates the fields before sending them; showNextFragment then
 * copies the values into DataToShow and opens page 2. The three field texts are saved to and
 * restored from the instance state bundle under fixed keys.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import java.util.Locale

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_2.ASWAPropsPage2Fragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.FirstPropsData
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

/**
 * Bundle keys under which onSaveInstanceState stores the three field texts and onViewStateRestored
 * reads them back.
 */
private const val CAR_NUMBER = "car_number"
private const val DOCUMENT_NUMBER = "document_number"
private const val EMAIL = "email"

class ASWAPropsPage1Fragment : BaseFragment(), ASWAPropsPage1View, NextActionHandled {

    companion object {

        const val TAG = "ASWAPropsPage1Fragment"

        /**
         * Packs the product and the optional logo into the arguments bundle under the keys that
         * initArgs reads back; the logo may be null.
         */
        fun newInstance(productData: ProductData, imageData: LogoImageData?): ASWAPropsPage1Fragment {
            val fragment = ASWAPropsPage1Fragment()
            val bundle = Bundle()
            bundle.putSerializable("product_data_extra", productData)
            bundle.putSerializable("logo_image_data_extra", imageData)
            fragment.arguments = bundle

            return fragment
        }
    }

    @InjectPresenter
    lateinit var page1Presenter: ASWAPropsPage1Presenter
    override fun getLayoutId(): Int =
        R.layout.fragment_aswa_props_page_1

    /**
     * Filled from the arguments by initArgs when the view is created, and null until then.
     */
    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null

    /**
     * Filled by onNextActionClick and passed to the presenter; its values are copied to DataToShow
     * when the next screen opens.
     */
    var data = FirstPropsData()

    /**
     * The email is kept apart from data, and isValid checks it on its own.
     */
    private var emailText: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read before setupUi, because setupUi uses productData for the
        // labels, the product name and the logo.
        initArgs()
        setupUi()
    }

    private fun initArgs() {
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
    }

    private fun setupUi() {
        ErrorViewsHolder.invalidate()
        requireView().findViewById<AppCompatTextView>(R.id.car_number_txt).text = productData?.mainRequisiteName

        // Field labels come from the product's property schema prompts
        productData?.productPaymentDetail?.product?.propertySchema?.properties?.forEach {property ->
            if (property?.title?.contains("email", true) == true) {
                // A title containing "email" in any case, such as EmailAddress, sets the email
                // label; if several properties match, the last one wins.
                requireView().findViewById<AppCompatTextView>(R.id.email_txt)
                    .text = productData?.productPaymentDetail?.product?.getPromptText(property)
            }

            // Matching is a case-insensitive substring test, so a title like
            // ClientIdentifierTitleRu also matches.
            if (property?.title?.contains("ClientIdentifierTitle", true) == true) {
                requireView().findViewById<AppCompatTextView>(R.id.car_document_number_txt)
                    .text = productData?.productPaymentDetail?.product?.getPromptText(property)
            }
        }

        // When no schema property matched, the label is still empty and falls back to the default
        // string.
        if (requireView().findViewById<AppCompatTextView>(R.id.email_txt).text.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.email_txt).text = strings.email()
        }
        if (requireView().findViewById<AppCompatTextView>(R.id.car_document_number_txt).text.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.car_document_number_txt).text = strings.carDocNumber()
        }

        // The fields are registered in the order email, car number, document; isValid passes the
        // indexes 0, 1 and 2 in that same order.
        ErrorViewsHolder.addToList(requireView().findViewById<MaskedEditTextWrapper>(R.id.email))
        ErrorViewsHolder.addToList(requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number))
        ErrorViewsHolder.addToList(requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document))

        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.maxLines = 1
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.setSingleLine(true)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.maxLines = 1
        requireView().findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.setSingleLine(true)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.maxLines = 1
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.setSingleLine(true)

        // The first two fields get Next and email, the last field, gets Done.
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        requireView().findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        requireView().findViewById<AppCompatTextView>(R.id.product_name).text =
            productData?.productNameFromRes

        ImageUtils.showLogoImage(context, logoImageData, requireView().findViewById<AppCompatImageView>(R.id.product_logo),
            null, null)
        // The watchers keep the activity's next action in step with the field contents.
        setupWatchers()
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, focus and the keyboard go to the car number field.
        Utils.requestKeyboard(requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows; with a
     * bad email and an empty car number, only the email error appears. The email is checked for
     * format, the other two fields only for being non-empty.
     */
    private fun isValid(data: FirstPropsData): Boolean {
        if (!ValidationUtils.isEmailValid(emailText)) {
            ErrorViewsHolder.showSingleError(strings.invalidEmail(),
                0)
            return false
        }

        if (data.vehicleNumber.isEmpty()) {
            ErrorViewsHolder.showSingleError(strings.allFieldsMustBeFilled(),
                1)
            return false
        }

        if (data.documentId.isEmpty()) {
            ErrorViewsHolder.showSingleError(strings.allFieldsMustBeFilled(),
                2)
            return false
        }

        return true
    }

    override fun onNextActionClick() {
        // The car number is upper-cased with the default locale, so ab123 becomes AB123; the
        // document number and the email are taken as typed.
        data.vehicleNumber = requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.text.toString().uppercase(Locale.getDefault())
        data.documentId = requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.text.toString()
        emailText = requireView().findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.text.toString()

        Utils.hideKeyboard(view)
        // The id is null when productData is null.
        data.id = productData?.serviceId
        // Only data that passes isValid reaches the presenter; on failure the error is shown and
        // nothing is sent.
        if (isValid(data)) {
            page1Presenter.sendProps(data)
        }
    }

    /**
     * A single watcher serves all three fields and re-checks all of them on every edit.
     */
    private fun setupWatchers() {
        val activity = activity as MainActivity
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                // The next action shows only when every field has text; the email format is left
                // to isValid.
                activity.setShowNextActionVisible(isValidForNextAction())
            }
        }

        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.addTextChangedListener(watcher)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.addTextChangedListener(watcher)
        requireView().findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.addTextChangedListener(watcher)
    }

    /**
     * The entered values are copied into DataToShow before page 2 opens with the list passed to
     * this method.
     */
    override fun showNextFragment(list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>) {
        DataToShow.vehicleNumber = data.vehicleNumber
        DataToShow.clientIdentifier = data.documentId
        DataToShow.email = emailText
        switchFragment(ASWAPropsPage2Fragment.newInstance(productData, logoImageData, list), true)
    }

    override fun showErrorDialog() {
        Utils.showProblemDialog(1, activity?.supportFragmentManager)
    }

    /**
     * With a null bundle, or a missing key, the field keeps its current text.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.getString(EMAIL)?.let { requireView().findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.setText(it) }
        savedInstanceState?.getString(CAR_NUMBER)?.let { requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.setText(it) }
        savedInstanceState?.getString(DOCUMENT_NUMBER)?.let { requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.setText(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no view there is nothing to read, so no field texts are saved and a later restore
        // leaves the fields unchanged.
        val root = view ?: return
        outState.putString(EMAIL, root.findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.text.toString())
        outState.putString(CAR_NUMBER, root.findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.text.toString())
        outState.putString(DOCUMENT_NUMBER, root.findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.text.toString())
    }

    /**
     * Returns true only when all three field texts are non-empty, and whitespace counts as text.
     */
    private fun isValidForNextAction(): Boolean {
        if (requireView().findViewById<MaskedEditTextWrapper>(R.id.car_number).maskedEditText.text.toString().isNotEmpty() &&
            requireView().findViewById<MaskedEditTextWrapper>(R.id.car_document).maskedEditText.text.toString().isNotEmpty() &&
            requireView().findViewById<MaskedEditTextWrapper>(R.id.email).maskedEditText.text.toString().isNotEmpty()) {
            return true
        }
        return false
    }

}
