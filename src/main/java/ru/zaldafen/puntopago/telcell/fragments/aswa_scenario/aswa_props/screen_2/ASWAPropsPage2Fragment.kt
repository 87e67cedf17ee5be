/*
 * Second step of a vehicle-props flow that lists vehicle usage types for the user to pick one.
 * newInstance packs the product, logo and list into the arguments, and onViewCreated unpacks them
 * before it builds the UI. A tap stores the chosen id and cbaName in the shared DataToShow object,
 * then opens page 3. Both back and home ask for confirmation first; on yes they reset DataToShow
 * and return to the fragment tagged ASWAPropsPage1Fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_2

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_aswa_props_page_2.*
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.VehicleTypeRecyclerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_3.ASWAPropsPage3Fragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.viewholders.VehicleViewHolder

/**
 * Key shared by newInstance and initArgs, so the list is written and read under the same name.
 */
private const val LIST_EXTRA = "list_extra"

class ASWAPropsPage2Fragment :
    BaseFragment(),
    VehicleViewHolder.OnItemClickedListener,
    HomeButtonListener,
    OnBackPressedListener {

    /******** VARS **********/

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    /**
     * Set in initArgs; the adapter receives the same list instance.
     */
    var list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>? = null

    /******** CREATE  **********/

    override fun getLayoutId(): Int = R.layout.fragment_aswa_props_page_2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupUi, because setupUi reads logoImageData, which is only assigned
        // here.
        initArgs()
        setupUi()
    }

    private fun setupUi() {
        desc.text = strings.chooseTransportUsageType()

        // set image
        ImageUtils.showLogoImage(
            context,
            logoImageData,
            product_logo,
            null,
            null
        )
    }

    private fun initArgs() {
        // The product and list casts are non-null, so a missing argument throws here when the
        // view is created. The logo may be null.
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData?
        val list = arguments?.getSerializable(LIST_EXTRA) as ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>
        this.list = list

        // Uses the local non-null list, so no null check is needed before building the adapter.
        loadUsageTypeList(list)
    }

    private fun loadUsageTypeList(list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>) {
        val adapter = VehicleTypeRecyclerAdapter(list, this)
        types_list.layoutManager = LinearLayoutManager(context)
        types_list.adapter = adapter
    }

    /*****  BUTTONS **********/

    override fun onItemClicked(data: PropsResponse.Data.VehicleTypeDirectoryResponse?) {
        // A null item leaves both usageTypeId and cbaName null rather than throwing.
        DataToShow.usageTypeId = data?.id
        DataToShow.cbaName = data?.cbaName
        // The start contract date comes from the shared DataToShow, not from this fragment's
        // arguments.
        switchFragment(ASWAPropsPage3Fragment.newInstance(productData, logoImageData, DataToShow.startContractDate) , true)
    }

    /**
     * Home and system back share one confirmation path, so neither can leave the flow without the
     * prompt.
     */
    override fun onHomeButtonClick() {
        handleBackPress()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /*****  BACK BUTTON HANDLE **********/

    private fun handleBackPress() {
        // The force unwrap throws if the fragment is no longer attached to a context.
        with(AlertDialog.Builder(context!!)) {
            setMessage(strings.youWillBeMovedToTheFirstStep())
            setPositiveButton(strings.yes()) { dialog, which ->
                DataToShow.invalidate()
                backToFragmentWithTag("ASWAPropsPage1Fragment")
            }
            setNegativeButton(strings.no()) { dialog, which -> }
            create()
        }.show()
    }

    /****** FACTORY CLASS *********/

    companion object {
        /**
         * Nulls are stored as they are, so a null product or list passed here only fails later in
         * initArgs.
         */
        fun newInstance(productData: ProductData?, imageData: LogoImageData?, list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>?): ASWAPropsPage2Fragment {
            val fragment = ASWAPropsPage2Fragment()
            val args = Bundle()

            args.putSerializable("product_data_extra", productData)
            args.putSerializable("logo_image_data_extra", imageData)
            args.putSerializable(LIST_EXTRA, list)

            fragment.arguments = args

            return fragment
        }
    }

}
