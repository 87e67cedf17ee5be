/*
 * Shows a list of MunicipalityItem entries and lets the user pick one, leaving the network work
 * and navigation to MunicipalityPaymentSelectorPresenter. newInstance packs the list, DetailData
 * and ProductData into the fragment arguments, and the presenter binder later calls
 * getMainPresenter, which reads them back to build the presenter. The presenter then drives the
 * screen through showItems, showProgress and switchFragment, and item taps flow back to it through
 * the adapter callback.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.MunicipalitySelectorAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class MunicipalityPaymentSelectorFragment : BaseFragment(), MunicipalityPaymentSelectorView {

    @InjectPresenter
    lateinit var presenter: MunicipalityPaymentSelectorPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.titleTxt).text = Strings.getInstance().objectTypeSelector()
    }

    /**
     * Reads the three arguments that newInstance wrote under the same keys; it throws if the
     * fragment was created without arguments.
     */
    @ProvidePresenter
    fun getMainPresenter(): MunicipalityPaymentSelectorPresenter {
        val list = (arguments!!.getSerializable(LIST_EXTRA) as List<MunicipalityItem>)
        val detailData = (arguments!!.getSerializable(DETAIL_DATA_EXTRA) as DetailData)
        val productData = (arguments!!.getSerializable(PRODUCT_EXTRA) as ProductData)
        return MunicipalityPaymentSelectorPresenter(list, detailData, productData)
    }

    override fun switchFragment(fragment: Fragment) {
        super.switchFragment(fragment, true)
    }

    override fun showProgress(isVisible: Boolean) {
        // Requires the fragment view to exist. The loading overlay is set to GONE so it takes no
        // layout space when hidden.
        val loading_view: ConstraintLayout = view!!.findViewById(R.id.loading_view)
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showItems(list: List<MunicipalityItem>) {
        val itemsRv = view!!.findViewById<RecyclerView>(R.id.itemsRv)
        itemsRv.layoutManager = LinearLayoutManager(context)
        // A fresh layout manager and adapter are set on every call, so each call replaces the
        // whole list. A tap passes the chosen item to the presenter.
        itemsRv.adapter = MunicipalitySelectorAdapter(list) {
            presenter.onItemClicked(it)
        }
    }


    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
        private const val DETAIL_DATA_EXTRA = "DETAIL_DATA_EXTRA"
        private const val LIST_EXTRA = "LIST_EXTRA"
        @JvmStatic
        fun newInstance(municipalityItemList: List<MunicipalityItem>, detailData: DetailData, productData: ProductData) =
                MunicipalityPaymentSelectorFragment().apply {
                    arguments = Bundle().apply {
                        // Callers must pass an ArrayList, because the list is cast to one to store
                        // it as a Serializable.
                        putSerializable(LIST_EXTRA, municipalityItemList as ArrayList<MunicipalityItem>)
                        putSerializable(DETAIL_DATA_EXTRA, detailData)
                        putSerializable(PRODUCT_EXTRA, productData)
                    }
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_municipality_payment_selector
    }
}
