/*
 * First page of the Bazar Blot props scenario. It reads a product and an optional logo from its
 * arguments, shows them, and asks for a numeric account ID. On the next action, an empty ID shows
 * an error; otherwise the presenter is asked for the user's props. When the presenter reports the
 * user info, the client name is stored in the shared DataObject and page 2 opens with the same
 * product and logo.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2.BazarBlotPropsPage2Fragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.bazar_blot.BazarBlotUserInfo
import ru.zaldafen.puntopago.telcell.models.bazar_blot.DataObject
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

class BazarBlotPropsPage1Fragment : BaseFragment(), BazarBlotPropsPage1View, NextActionHandled {

    @InjectPresenter
    lateinit var presenter: BazarBlotPropsPage1Presenter

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initArgs must run first, because setupUi reads productData and logoImageData.
        initArgs()
        setupUi()
    }

    private fun setupUi() {

        requireView().findViewById<AppCompatTextView>(R.id.product_name).text =
            productData?.getProductNameFromRes()

        ImageUtils.showLogoImage(
            context, logoImageData, requireView().findViewById<AppCompatImageView>(R.id.product_logo),
            null,
            null
        )

        // Clears the field list held by ErrorViewsHolder and then registers this page's ID field
        // with it, so its error calls act on this page's input.
        ErrorViewsHolder.invalidate()
        ErrorViewsHolder.addToList(requireView().findViewById<MaskedEditTextWrapper>(R.id.id_number))
        // Numeric input with a Done action: the keyboard offers digits and closes instead of
        // moving to another field.
        requireView().findViewById<MaskedEditTextWrapper>(R.id.id_number).maskedEditText.inputType =
            InputType.TYPE_CLASS_NUMBER
        requireView().findViewById<AppCompatTextView>(R.id.id_number_txt).text =
            getStrings().accountNumber()

        requireView().findViewById<MaskedEditTextWrapper>(R.id.id_number).maskedEditText.imeOptions =
            EditorInfo.IME_ACTION_DONE
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initArgs() {
        // The product extra must be set and non-null. The non-null cast throws otherwise, so create
        // this fragment through newInstance. The logo may be null.
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_arpi_net_page_1
    }

    override fun onNextActionClick() {
        val idNumber = requireView().findViewById<MaskedEditTextWrapper>(R.id.id_number)
            .maskedEditText.text.toString()

        // Example: "" shows the all-fields error and sends nothing; "123" calls
        // getUserProps(serviceId, "123").
        if (idNumber.isEmpty()) {

            ErrorViewsHolder.showSingleError(getStrings().allFieldsMustBeFilled())
            return
        }

        // productData is non-null here, because initArgs already cast it to a non-null type.
        presenter.getUserProps(productData!!.serviceId, idNumber)
    }

    override fun onUserInfoGot(bazarBlotUserInfo: BazarBlotUserInfo) {

        // The client name is written to shared DataObject state before page 2 is created, so it is
        // set by the time the switch runs.
        DataObject.clientName = bazarBlotUserInfo.clientName

        val fragment = BazarBlotPropsPage2Fragment.newInstance(
            productData,
            logoImageData
        )

        switchFragment(fragment, true)
    }


    companion object {

        /**
         * Both argument keys must match those read in initArgs. productData must not be null,
         * because initArgs casts it to a non-null type.
         */
        fun newInstance(
            productData: ProductData?,
            imageData: LogoImageData?
        ): BazarBlotPropsPage1Fragment {

            val fragment = BazarBlotPropsPage1Fragment()
            val args = Bundle().apply {
                putSerializable("product_data_extra", productData)
                putSerializable("logo_image_data_extra", imageData)
            }

            fragment.arguments = args

            return fragment
        }
    }
}
