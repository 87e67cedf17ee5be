/*
 * Collects a numeric identifier for a payment product, saves it to preferences and asks the
 * presenter to fetch contracts for it using the product's service id. newInstance packs product
 * data, logo data and a favorite-payment flag into the arguments bundle, which initArgs reads back
 * in onViewCreated before setupUi uses it. The presenter answers through one of the two
 * startNextFragment overloads. Each overload opens ArpiNetPage2Fragment with the contracts, the
 * user name and the values read from arguments.
 */
package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo

import kotlinx.android.synthetic.main.fragment_arpi_net_page_1.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_2.ArpiNetPage2Fragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

class ArpiNetPage1Fragment : BaseFragment(), ArpiNetPage1View, NextActionHandled  {

    @InjectPresenter
    lateinit var presenter: ArpiNetPage1Presenter

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    /**
     * Null when there is no bundle, since getBoolean is reached through arguments?; it is later
     * read as == true, so null acts as false.
     */
    private var isFavoritePayment: Boolean? = false

    @ProvidePresenter
    fun proviePresenter(): ArpiNetPage1Presenter {
        // Uses as? so a missing or wrongly typed product entry gives the presenter null instead of
        // throwing.
        return ArpiNetPage1Presenter(
            arguments?.getSerializable("product_data_extra") as? ProductData
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_arpi_net_page_1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArgs()
        setupUi()
    }

    private fun initArgs() {
        // The product entry must be present: a null bundle or value makes this hard cast throw,
        // unlike the as? read on the next line.
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as? LogoImageData
        isFavoritePayment = arguments?.getBoolean("add_favorite_payment_flag")
    }

    private fun setupUi() {
        ErrorViewsHolder.invalidate()
        product_name.text = productData?.getProductNameFromRes()
        ImageUtils.showLogoImage(context, logoImageData, product_logo, null, null)
        // set edit text prompt
        id_number_txt.text = productData?.productPaymentDetail?.product?.getPromptText(
            productData?.productPaymentDetail?.product?.propertySchema?.properties?.firstOrNull()
        )
        // Numeric input with a Done action, so the keyboard offers digits and finishes editing
        // instead of moving focus.
        id_number.maskedEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        id_number.maskedEditText.inputType = InputType.TYPE_CLASS_NUMBER
        ErrorViewsHolder.addToList(id_number)
    }

    override fun onStart() {
        super.onStart()
        // Requested in onStart, so the keyboard comes up again each time the fragment is started,
        // such as on return from page 2.
        Utils.requestKeyboard(id_number.maskedEditText)
    }

    override fun onNextActionClick() {
        val arpiNetRequisite = id_number.maskedEditText.text.toString()
        // Only emptiness is checked here; any non-empty text, e.g. "123", is saved and sent to the
        // presenter.
        if (arpiNetRequisite.isNotEmpty()) {

            // Saved before the request, so it is stored even if fetching contracts fails.
            Prefs.setArpinetRequisite(arpiNetRequisite)
            presenter.getContracts(productData?.getServiceId(), arpiNetRequisite)

        } else ErrorViewsHolder.showSingleError(strings.allFieldsMustBeFilled())
    }

    override fun startNextFragment(
        contracts: ArpiNetPropsResponse.ContractsResponse.Response.Contracts.Contract?,
        userName: String?
    ) {
        // Wraps the single contract in a one-element list for page 2; the !! requires the
        // presenter to pass a non-null contract.
        switchFragment(
            ArpiNetPage2Fragment.newInstance(
                arrayListOf(contracts!!),
                productData,
                logoImageData,
                userName,
                isFavoritePayment == true
            ),
            true
        )
    }

    override fun startNextFragment(
        contracts: ArrayList<ArpiNetPropsResponse.ContractsResponse.Response.Contracts.Contract>?,
        userName: String?
    ) {
        switchFragment(
            ArpiNetPage2Fragment.newInstance(
                contracts,
                productData,
                logoImageData,
                userName,
                isFavoritePayment == true
            ),
            true
        )
    }

    companion object {
        const val TAG = "ArpiNetPage1Fragment"

        /**
         * Keys written here must match those read in initArgs and proviePresenter;
         * isFavoritePayment defaults to false.
         */
        fun newInstance(
            productData: ProductData?,
            imageData: LogoImageData?,
            isFavoritePayment: Boolean = false
        ): ArpiNetPage1Fragment {
            return ArpiNetPage1Fragment().apply {
                arguments = Bundle().apply {
                    putSerializable("product_data_extra", productData)
                    putSerializable("logo_image_data_extra", imageData)
                    putBoolean("add_favorite_payment_flag", isFavoritePayment)
                }
            }
        }
    }


}
