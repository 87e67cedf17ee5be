/*
 * Shows the user's coupon history as an endlessly scrolling list driven by
 * CouponsHistoryPresenter. The presenter first calls startPagination, which builds the adapter and
 * attaches Paginate to the recycler. Paginate then asks the presenter for further pages through
 * callbacks that read its isLoading and isAllLoaded flags. Each page arrives through showCoupons,
 * which appends it and switches between the empty-state view and the archive label.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.paginate.Paginate
import kotlinx.android.synthetic.main.fragment_coupons_history.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.CouponHistoryAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData

class CouponsHistoryFragment : BaseFragment(), CouponsHistoryView {

    @InjectPresenter
    lateinit var presenter: CouponsHistoryPresenter

    private var adapter: CouponHistoryAdapter? = null
    private var callbacks: Paginate.Callbacks? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupons_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callbacks are built once per fragment instance and reused by every startPagination
        // call. Paginate skips onLoadMore while isLoading is true or once isAllLoaded is true,
        // which keeps one request in flight at a time.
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

        empty_list_top.text = strings.emptyCouponsHistoryTop()
        empty_list_bot.text = strings.emptyCouponsHistoryBot()

        tickets_and_coupons_archive.text = strings.couponsAndTicketsArchive()
    }

    override fun startPagination(buttonData: ArrayList<ButtonData>?) {
        // A fresh empty adapter replaces any earlier one, so replayed showCoupons commands rebuild
        // the list from the start. context!! throws if the fragment is not attached at this point.
        adapter = CouponHistoryAdapter(ArrayList(), context!!, buttonData)

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        Paginate.with(recycler, callbacks)
                .addLoadingListItem(true)
                .build()
    }

    override fun showCoupons(list: List<Coupon>) {
        adapter?.addCoupons(list)

        // While the adapter is still null the comparison is false, so the empty view is hidden and
        // the archive label is shown.
        if (adapter?.itemCount == 0) {
            empty_view?.visibility = View.VISIBLE
            tickets_and_coupons_archive.visibility = View.GONE
        } else {
            empty_view?.visibility = View.GONE
            tickets_and_coupons_archive.visibility = View.VISIBLE
        }
    }

    override fun showProgress() {
        super.showProgressDialog(true)
    }

    override fun hideProgress() {
        super.showProgressDialog(false)
    }

    override fun showMessage(message: String) {
        super.showToast(message)
    }

    companion object {

        fun newInstance(): CouponsHistoryFragment {
            val bundle = Bundle()
            val fragment = CouponsHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
