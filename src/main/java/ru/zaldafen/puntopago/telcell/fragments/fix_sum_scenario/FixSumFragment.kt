/*
 * Shows a list of fixed-sum choices for a payment product in one RecyclerView, choosing one of
 * three adapters by product kind and passing taps on. The arguments set by newInstance carry the
 * detail map, a payment detail string, the product and an optional list of row maps. onViewCreated
 * reads them and fills the list directly for arm-parking or road-police products. Picked sums and
 * arm-parking rows go to the presenter, which calls back through the view methods for data,
 * progress or the next screen. A road-police row opens the precheck screen straight from the
 * fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_fix_sum.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ArmParkingAdapter
import ru.zaldafen.puntopago.telcell.adapters.FixSumScenarioAdapter
import ru.zaldafen.puntopago.telcell.adapters.RoadPoliceAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

private const val MAIN_PAYMENT_DETAIL = "main_payment_detail"

private const val ROAD_POLICE_EXTRA_LIST = "road_police_extra_list"

private const val YEAR_TITLE = "YearTitle"

class FixSumFragment : BaseFragment(), FixSumView, FixSumScenarioAdapter.SumPickedListener,
    RoadPoliceAdapter.RoadPoliceClicked, ArmParkingAdapter.ArmParkingClicked {

    /**
     * Set by Moxy through the generated binder, which gets the instance from getFixSumPresenter.
     */
    @InjectPresenter
    lateinit var presenter: FixSumPresenter

    @ProvidePresenter
    fun getFixSumPresenter(): FixSumPresenter {

        // Stays null when no detail map was passed, so the presenter gets null rather than an
        // empty map.
        var detailDataMap: DetailDataMap? = null
        if (arguments!!.getSerializable("detail_data_map_extra") != null) {
            detailDataMap = DetailDataMap()
            var copyDataMap: HashMap<Int, DetailData>? = null
            try {
                // If this cast throws, the trace is printed and the presenter gets an empty,
                // non-null DetailDataMap.
                copyDataMap = arguments!!.getSerializable("detail_data_map_extra") as HashMap<Int, DetailData>
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (copyDataMap != null) {
                detailDataMap.putAll(copyDataMap)
            }
        }

        // Requires product_data_extra: a missing product makes this non-null cast throw.
        return FixSumPresenter(arguments?.getSerializable("product_data_extra") as ProductData, detailDataMap)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fix_sum
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a field so the product-type checks below need not read the bundle again.
        productData = arguments?.getSerializable("product_data_extra") as ProductData?

        if (productData != null && productData!!.isArmParking) {
            if (arguments?.getSerializable(ROAD_POLICE_EXTRA_LIST) != null) {
                // The year-based list is shown only for products of parking type
                for (productPaymentDetail in productData!!.productPaymentDetail.product.extendedParameters) {
                    // Each matching parameter rebuilds the adapter, so with several matches the
                    // last one is what shows.
                    if (productPaymentDetail.key == "ParkingType" && productPaymentDetail.value == "Parking") {
                        val yearTitle = productData?.productPaymentDetail?.product?.getResourceText(YEAR_TITLE)
                        // yearTitle must be non-null here, or the !! throws before the list is
                        // shown.
                        showDataArmParking(
                            arguments?.getSerializable(ROAD_POLICE_EXTRA_LIST) as ArrayList<Map<String, String>>,
                            yearTitle!!
                        )
                    }
                }


            }
        }

        // Runs after the arm-parking branch, so a product flagged both ways ends up showing the
        // road-police adapter.
        if (productData != null && productData!!.isRoadPolice) {
            if (arguments?.getSerializable(ROAD_POLICE_EXTRA_LIST) != null) {
                showDataRoadPolice(
                    arguments?.getSerializable(ROAD_POLICE_EXTRA_LIST) as ArrayList<Map<String, String>>
                )
            }
        }
    }

    override fun showProgress() {
        // Both progress calls toggle the dialog owned by BaseFragment.
        super.showProgressDialog(true)
    }

    override fun hideProgress() {
        super.showProgressDialog(false)
    }

    override fun showData(dataList: List<KeyValue>) {
        // Every call sets a new layout manager and adapter, replacing whatever list was shown, as
        // do the two methods below.
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = FixSumScenarioAdapter(dataList, this)
    }

    override fun showDataRoadPolice(dataList: ArrayList<Map<String, String>>) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = RoadPoliceAdapter(dataList, this)
    }

    fun showDataArmParking(dataList: ArrayList<Map<String, String>>, yearTitle: String) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = ArmParkingAdapter(dataList, yearTitle, this)
    }

    override fun nextFragment(responseData: TransactionData) {
        // The product is read again from the arguments instead of the field, and this cast needs
        // it present.
        val productData = arguments?.getSerializable("product_data_extra") as ProductData
        switchFragment(
            PaymentConfirmFragment.newInstance(
                responseData,
                productData
            ), true, false
        )
    }

    override fun sumClicked(keyValue: KeyValue) {
        presenter.itemClicked(keyValue)
    }

    override fun armParkingClicked(item: Map<String, String>) {
        // May be null here, unlike in roadPoliceCLicked, where the same argument is cast as
        // non-null.
        val detailDataMap = arguments?.getSerializable("detail_data_map_extra") as DetailDataMap?
        val doubleBalance = (activity as MainActivity).doubleBalance
        presenter.armParkingClicked(item, detailDataMap, doubleBalance!!)
    }

    override fun roadPoliceCLicked(item: Map<String, String>) {
        val resultMap = arrayListOf<KeyValue>()
        // Each entry of the tapped row becomes a KeyValue with 0 as its third value, in the map's
        // iteration order.
        for (entry in item.entries) {
            resultMap.add(KeyValue(entry.key, entry.value, 0))
        }
        val detailDataMap = arguments?.getSerializable("detail_data_map_extra") as DetailDataMap
        val paymentDetail = arguments?.getString(MAIN_PAYMENT_DETAIL)
        val productData = arguments?.getSerializable("product_data_extra") as ProductData
        switchFragment(
            PrecheckFragment.newInstance(
                detailDataMap,
                "",
                paymentDetail,
                productData,
                false,
                resultMap
            ), true, false
        )
    }

    /**
     * Opens a screen that the presenter builds.
     */
    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    companion object {
        fun newInstance(
            detailDataMap: DetailDataMap,
            mainPaymentDetail: String,
            logoImageData: LogoImageData?,
            productData: ProductData,
            roadPoliceList: ArrayList<Map<String, String>>?
        ): FixSumFragment {
            val args = Bundle()
            // Everything is stored in the arguments bundle, so the fragment rebuilds its state
            // from it when recreated.
            args.putSerializable("detail_data_map_extra", detailDataMap)
            args.putString(MAIN_PAYMENT_DETAIL, mainPaymentDetail)
            args.putSerializable("logo_image_data_extra", logoImageData)
            // A null list is allowed, and then neither direct list branch in onViewCreated runs.
            args.putSerializable(ROAD_POLICE_EXTRA_LIST, roadPoliceList)
            args.putSerializable("product_data_extra", productData)
            val fragment =
                FixSumFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var productData: ProductData? = null
}
