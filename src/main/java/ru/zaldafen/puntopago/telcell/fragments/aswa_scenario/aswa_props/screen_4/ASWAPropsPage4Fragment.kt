/*
 * Shows the fourth step of a multi-screen form. Field labels come from getStrings(), the field
 * values come from the shared DataToShow object that earlier steps fill, and the product name and
 * logo come from the fragment arguments. The next action hands control to the presenter's
 * onConfirm. The presenter answers through showNextFragment, which opens page 5 with the same
 * product, logo and the received company list, or through showErrorDialog. The back and home
 * actions both ask for confirmation. On "Yes" they clear DataToShow and return to the fragment
 * tagged "ASWAPropsPage1Fragment".
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_aswa_props_page_4.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.NavigateToFirstHandler
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5.ASWAPropsPage5Fragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

class ASWAPropsPage4Fragment : BaseFragment(),
    NextActionHandled,
    ASWAPropsPage4View,
    HomeButtonListener,
    OnBackPressedListener {

    companion object {
        /**
         * Both values may be null. The bundle keys must match the keys read in setupArgs, or the
         * values come back as null.
         */
        fun newInstance(productData: ProductData?, imageData: LogoImageData?): ASWAPropsPage4Fragment {
            val fragment = ASWAPropsPage4Fragment()
            val args = Bundle()
            args.putSerializable("product_data_extra", productData)
            args.putSerializable("logo_image_data_extra", imageData)
            fragment.arguments = args
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: ASWAPropsPage4Presenter

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_aswa_props_page_4
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupArgs has to run first, because setupUi reads productData and logoImageData.
        setupArgs()
        setupUi()
        setupDataToShow()
    }

    private fun setupArgs() {
        productData = arguments?.getSerializable("product_data_extra") as ProductData?
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
    }

    private fun setupUi() {
        vehicle_number_txt.text = getStrings().vehicleNumber()
        client_identifier_txt.text = getStrings().clientIdentifier()
        start_contract_date_txt.text = getStrings().contractStartDate()
        end_contract_date_txt.text = getStrings().contractEndDate()
        bonus_malus_txt.text = getStrings().bonusMalus()
        full_name_txt.text = getStrings().fullName()
        car_model_txt.text = getStrings().carModel()
        car_power_txt.text = getStrings().carPower()

        // The last two arguments are passed as null.
        ImageUtils.showLogoImage(context, logoImageData, icon, null, null)
        // When productData is null, the name text is set to null.
        name.text = productData?.name
    }

    private fun setupDataToShow() {
        // Each value is copied from DataToShow as it is, with no formatting or checks.
        vehicle_number.text = DataToShow.vehicleNumber
        client_identifier.text = DataToShow.clientIdentifier
        start_contract_date.text = DataToShow.startContractDate
        end_contract_date.text = DataToShow.endContractDate
        bonus_malus.text = DataToShow.bonusMalus
        full_name.text = DataToShow.fullName
        car_model.text = DataToShow.carModel
        car_power.text = DataToShow.carPower
    }

    override fun onNextActionClick() {
        presenter.onConfirm()
    }

    override fun showNextFragment(
        list: ArrayList<PropsResponse.Data.InsuranceCompaniesResponse.Response.Companies.InsuranceCompanyModel>
    ) {
        // The product and logo are passed on unchanged, so page 5 receives the same header data as
        // this page.
        switchFragment(ASWAPropsPage5Fragment.newInstance(productData, logoImageData, list), true)
    }

    override fun showErrorDialog() {
        // The dialog is shown through the activity's fragment manager. If the fragment is
        // detached, that manager is null. NavigateToFirstHandler is built from this fragment.
        Utils.showProblemDialog(
            1, activity?.supportFragmentManager,
            NavigateToFirstHandler(this)
        )
    }

    /**
     * Home and system back go through the same confirmation, so both paths act the same way.
     */
    override fun onHomeButtonClick() {
        handleBackPress()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    private fun handleBackPress() {
        // DataToShow is invalidated only when "Yes" is pressed.
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(getStrings().youWillBeMovedToTheFirstStep())
        builder.setPositiveButton(getStrings().yes()) { _, _ ->
            DataToShow.invalidate()
            // Navigation relies on the first page being on the back stack under this exact tag.
            backToFragmentWithTag("ASWAPropsPage1Fragment")
        }
        // "No" only closes the dialog. The data and the current page stay as they are.
        builder.setNegativeButton(getStrings().no()) { _, _ ->
        }
        val alert = builder.create()
        alert.show()
    }
}
