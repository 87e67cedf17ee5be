/*
 * A screen that lists options fetched by its presenter and, when one is picked, opens the precheck
 * screen with the choice added to the payment details. newInstance packs every input into the
 * arguments bundle, and both provideSelectorPresenter and showPrecheckFragment read that bundle
 * back rather than holding fields of their own. Moxy creates the presenter through
 * provideSelectorPresenter, and the presenter then drives this view through showProgress, followed
 * by either showItems or showError. A tap on a list row goes to presenter.onItemClicked, which
 * calls back into showPrecheckFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.ineco

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.InecoSelectorAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.InecoSelectorItem
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.view.RecyclerViewEmptySupport

class InecoSelectorFragment : BaseFragment(), InecoSelectorView {
    @InjectPresenter lateinit var presenter: InecoSelectorPresenter

    @Suppress("UNCHECKED_CAST")
    @ProvidePresenter
    fun provideSelectorPresenter(): InecoSelectorPresenter {
        // The stored map is copied into a new DetailDataMap. If newInstance was given a null map,
        // the cast of null to the non-null HashMap type throws, and that exception is caught and
        // logged, so the presenter gets an empty map.
        val detailDataMap = DetailDataMap()
        var tempDetailDataMap: HashMap<Int, DetailData>? = null
        try {
            tempDetailDataMap = arguments!!.getSerializable(DETAILD_DATA_EXTRA) as HashMap<Int, DetailData>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (tempDetailDataMap != null) {
            detailDataMap.putAll(tempDetailDataMap)
        }
        // Product data has no such guard, so a null PRODUCT_DATA_EXTRA makes this cast throw.
        return InecoSelectorPresenter(arguments!!.getSerializable(PRODUCT_DATA_EXTRA) as ProductData, detailDataMap)
    }

    override fun getLayoutId(): Int = R.layout.fragment_ineco_selector

    companion object {
        const val DETAILD_DATA_EXTRA = "DETAILD_DATA_EXTRA"
        const val TRANS_CODE_EXTRA = "TRANS_CODE_EXTRA"
        const val MAIN_PAYMENT_DETAIL_EXTRA = "MAIN_PAYMENT_DETAIL_EXTRA"
        const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
        const val FAVORITE_EXTRA = "FAVORITE_EXTRA"
        const val KEY_VALUES_EXTRA = "KEY_VALUES_EXTRA"

        /**
         * Every argument may be null and is stored as given; favorite defaults to false and
         * keyValues defaults to null.
         */
        fun newInstance(
            detailDataMap: DetailDataMap?, transCode: String?, mainPaymentDetail: String?,
            productData: ProductData?, favorite: Boolean = false, keyValues: ArrayList<KeyValue>? = null
        ) = InecoSelectorFragment().apply {
            arguments = Bundle().apply {
                putSerializable(DETAILD_DATA_EXTRA, detailDataMap)
                putString(TRANS_CODE_EXTRA, transCode)
                putString(MAIN_PAYMENT_DETAIL_EXTRA, mainPaymentDetail)
                putSerializable(PRODUCT_DATA_EXTRA, productData)
                putBoolean(FAVORITE_EXTRA, favorite)
                putSerializable(KEY_VALUES_EXTRA, keyValues)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun showPrecheckFragment(value: String, properties: ArrayList<KeyValue>) {
        // The map is rebuilt from the arguments on each call. If the user comes back and picks a
        // different item, the new value replaces key 2 on a fresh copy, and nothing left over from
        // the earlier pick carries into it.
        val detailDataMap = DetailDataMap()
        var tempDetailDataMap: HashMap<Int, DetailData>? = null
        try {
            tempDetailDataMap = arguments!!.getSerializable(DETAILD_DATA_EXTRA) as HashMap<Int, DetailData>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (tempDetailDataMap != null) {
            detailDataMap.putAll(tempDetailDataMap)
        }

        // Key 3 is filled only when the caller did not supply it, so an existing value is kept;
        // key 2 is always overwritten with the selected item's value.
        if (detailDataMap[3] == null) {
            detailDataMap[3] = DetailData(2, 2, "")
        }
        detailDataMap[2] = DetailData(2, 3, value)

        // The precheck screen receives the presenter's properties, taken from the last response,
        // together with the original bundle values.
        val fragment = PrecheckFragment.newInstance(
            detailDataMap, arguments!!.getString(TRANS_CODE_EXTRA), arguments!!.getString(MAIN_PAYMENT_DETAIL_EXTRA),
            arguments!!.getSerializable(PRODUCT_DATA_EXTRA) as ProductData, arguments!!.getBoolean(FAVORITE_EXTRA), properties
        )
        switchFragment(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the layout manager is set at this point; the adapter is attached later in
        // showItems, once the options have arrived.
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@InecoSelectorFragment.context!!)
        }
    }

    override fun showProgress(isVisible: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility =
            if (isVisible) View.VISIBLE
            else View.GONE
    }

    override fun showItems(list: List<InecoSelectorItem>) {
        // Every call installs a new adapter over the given list, and each row click is passed on
        // to the presenter.
        requireView().findViewById<RecyclerViewEmptySupport>(R.id.recyclerView).adapter =
            InecoSelectorAdapter(list) { item ->
                presenter.onItemClicked(item)
            }
    }

    /**
     * Empty options and request failures both end up here, so in either case the user sees a toast
     * and is taken back from this screen.
     */
    override fun showError(errorMessage: String) {
        showToast(errorMessage)
        activity?.onBackPressed()
    }
}
