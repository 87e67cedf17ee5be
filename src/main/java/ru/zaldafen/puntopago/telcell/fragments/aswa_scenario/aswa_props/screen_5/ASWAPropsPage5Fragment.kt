/*
 * Shows the insurance companies passed in its arguments, and when the user taps one, stores the
 * company name in the shared DataToShow object and asks the presenter to price and confirm the
 * contract. The presenter then calls back either showNextFragment, which builds the summary rows
 * for a PrecheckFragment and switches to it, or showErrorDialog. Back and Home both open one
 * confirmation dialog built in onViewCreated; answering Yes clears DataToShow and returns to the
 * first page of the flow.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_aswa_props_page_5.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.InsuranceCompanyRecyclerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.NavigateToFirstHandler
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse.Data.InsuranceCompaniesResponse.Response.Companies.InsuranceCompanyModel
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Key for the company list. The two other argument keys are written inline, so newInstance and
 * setupArgs must keep the same strings.
 */
private const val LIST_EXTRA = "list_extra"

class ASWAPropsPage5Fragment : BaseFragment(), ASWAPropsPage5View,
    InsuranceCompanyRecyclerAdapter.OnItemClickListener, HomeButtonListener, OnBackPressedListener {
    companion object {
        fun newInstance(
            productData: ProductData?, 
            imageData: LogoImageData?, 
            companyList: ArrayList<InsuranceCompanyModel>): ASWAPropsPage5Fragment {
            val fragment = ASWAPropsPage5Fragment()
            val bundle = Bundle()
            bundle.putSerializable(LIST_EXTRA, companyList)
            bundle.putSerializable("product_data_extra", productData)
            bundle.putSerializable("logo_image_data_extra", imageData)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: ASWAPropsPage5Presenter

    /**
     * Filled from the arguments in setupArgs, then read by setupUi and showNextFragment.
     */
    var companyList: ArrayList<InsuranceCompanyModel>? = null
    var logoImageData: LogoImageData? = null
    var productData: ProductData? = null
    /**
     * Stays null until initDialog runs, so dialog?.show() does nothing before the view exists.
     */
    private var dialog: AlertDialog? = null

    /**
     * Arguments are read before the UI is built because the adapter and the logo both use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupArgs()
        setupUi()
        initDialog()
    }

    private fun setupArgs() {
        // The non-null casts throw if the arguments or these values are absent, so newInstance
        // must have received a product. The logo may be null.
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
        companyList = arguments?.getSerializable(LIST_EXTRA) as ArrayList<InsuranceCompanyModel>
    }

    private fun setupUi() {
        // The not-null assertion throws if the fragment is not attached to a context.
        types_list.layoutManager = LinearLayoutManager(context!!)
        types_list.adapter = InsuranceCompanyRecyclerAdapter(companyList, this)
        ImageUtils.showLogoImage(context, logoImageData, product_logo, null, null)
        desc.text = strings.chooseInsuranceCompany()
    }

    override fun getLayoutId(): Int = R.layout.fragment_aswa_props_page_5

    /**
     * The name goes into shared state now, but the id is only stored by the presenter once the
     * price response arrives.
     */
    override fun onItemClick(model: InsuranceCompanyModel?) {
        DataToShow.icName = model?.name
        presenter.companyChosen(model?.id)
    }

    /**
     * Builds two rows for the next screen: the product's prompt for schema property 1 paired with
     * the precheck contract number, then the payment sum with the premium as text.
     */
    override fun showNextFragment(detailDataMap: DetailDataMap, premium: Int?) {
        val precheckObj = DataToShow.precheckObj
        val propsList = ArrayList<KeyValue>()

        propsList.add(KeyValue(
            productData!!.productPaymentDetail.product.getPromptText(
                productData!!.productPaymentDetail.product.propertySchema.properties[1]),
            precheckObj.contractNumber, null))

        propsList.add(KeyValue(strings.paymentSum(), premium.toString(), null))

        val fragment = PrecheckFragment.newInstance(
            detailDataMap,
            null,
            null,
            productData!!,
            false,
            propsList)

        // The next screen receives this same reset dialog instance.
        fragment.aswaBackPressHandleDialog = dialog

        switchFragment(fragment, true)
    }

    override fun showErrorDialog() {
        // The handler is bound to this fragment.
        Utils.showProblemDialog(1, activity?.supportFragmentManager, NavigateToFirstHandler(this))
    }

    /**
     * Home and Back share one path, so both ask before leaving the flow.
     */
    override fun onHomeButtonClick() {
        handleBackPress()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Shared DataToShow state is cleared only when the user answers "Yes".
     */
    private fun handleBackPress() {
        dialog?.show()
    }

    private fun initDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(strings.youWillBeMovedToTheFirstStep())
        // Shared data is cleared before popping back, and the tag must match the one page 1 was
        // added with.
        builder.setPositiveButton(strings.yes()) { _, _ ->
            DataToShow.invalidate()
            backToFragmentWithTag("ASWAPropsPage1Fragment")
        }
        // An empty handler only closes the dialog, and the user stays on this page.
        builder.setNegativeButton(strings.no()) { _, _ ->
        }
        dialog = builder.create()
    }
}
