/*
 * Shows a paged list of coupons and opens a coupon's details on click. Once product data has
 * loaded, the presenter calls startPagination, which builds the adapter and attaches Paginate to
 * the recycler view. Paginate then asks the presenter for more pages through the callbacks made in
 * onCreate, and each page comes back through showCoupons. The clickable flag stops further taps
 * from opening more details screens until the fragment resumes.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.paginate.Paginate
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.CouponsAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.details.CouponsDetailsFragment
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class CouponsListFragment : BaseFragment(), CouponsListView, CouponClicked {

    @InjectPresenter
    lateinit var presenter: CouponsListPresenter

    private var adapter: CouponsAdapter? = null
    /**
     * Built in onCreate and handed to Paginate in startPagination, so onCreate must have run
     * first.
     */
    private var callbacks : Paginate.Callbacks? = null
    /**
     * Cleared on the first coupon click and set again in onResume, for example after going back
     * from the details screen.
     */
    private var clickable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        callbacks = object : Paginate.Callbacks {
            override fun onLoadMore() {
                presenter.loadMoreCoupons()
            }

            override fun isLoading(): Boolean {
                return presenter.isLoading
            }

            override fun hasLoadedAllItems(): Boolean {
                return presenter.isAllLoaded
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emptyListTop = requireView().findViewById<TextView>(R.id.empty_list_top)
        emptyListTop.setText(getStrings().emptyCouponsListTop())

        val emptyListBot = requireView().findViewById<TextView>(R.id.empty_list_bot)
        emptyListBot.setText(getStrings().emptyCouponsListBot())
    }

    override fun onResume() {
        super.onResume()

        clickable = true
    }

    override fun startPagination(buttons: ArrayList<ButtonData>?, products: ArrayList<ProductData>?) {
        // The adapter starts with an empty coupon list, and pages are appended later through
        // showCoupons.
        adapter = CouponsAdapter(ArrayList<Coupon>(), this, context!!, products!!, buttons!!)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // Threshold 5 makes Paginate ask for the next page once the list is scrolled to within 5
        // items of its end, and addLoadingListItem(true) shows a loading row while a page is
        // fetched.
        Paginate.with(requireView().findViewById<RecyclerView>(R.id.recycler_view), callbacks)
                .setLoadingTriggerThreshold(5)
                .addLoadingListItem(true)
                .build()
    }

    override fun couponClicked(item: Coupon, button: ButtonData?, productData: ProductData?) {
        if (clickable) {
            clickable = false
            switchFragment(CouponsDetailsFragment.newInstance(item, button, productData), true)
        }
    }

    override fun showCoupons(list: List<Coupon>) {
        adapter!!.addCoupons(list)

        // The empty view shows only when the adapter holds nothing after the append: an empty
        // first page shows it, while an empty later page that follows earlier coupons keeps it
        // hidden.
        if (list.isEmpty() && adapter!!.itemCount==0) {
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.INVISIBLE
        }
    }

    override fun showProgress() {
        showProgressDialog(true)
    }

    override fun hideProgress() {
        showProgressDialog(false)
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun getLayoutId(): Int = R.layout.fragment_coupons_list

    companion object {

        fun newInstance(): CouponsListFragment {
            val bundle = Bundle()

            val fragment = CouponsListFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
