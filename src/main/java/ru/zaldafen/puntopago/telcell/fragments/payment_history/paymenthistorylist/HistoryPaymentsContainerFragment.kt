/*
 * Hosts a tabbed pager of payment history pages and routes toolbar actions to whichever page is
 * showing. On view creation it attaches a pager adapter, built once from the stored
 * terminal-history flag, and links the tab strip to the pager. Filter clicks and search text reach
 * the current page only when that page is a HistoryPaymentListFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import kotlin.jvm.JvmStatic

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.payments_history.PaymentsHistoryPagerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.FilterActionHandled

class HistoryPaymentsContainerFragment : BaseFragment(), HistoryPaymentsContainerView, FilterActionHandled {
    /**
     * Assigned by the presenters binder rather than by this class.
     */
    @InjectPresenter
    lateinit var historyPaymentsContainerPresenter: HistoryPaymentsContainerPresenter

    companion object {
        @JvmStatic
        fun newInstance() =
                HistoryPaymentsContainerFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHistoryTabsAdapter(Prefs.isHistoryTerminalVisible())
    }

    override fun getLayoutId(): Int = R.layout.fragment_history_payments

    /**
     * Outlives view recreation, so returning to this fragment reuses the same adapter.
     */
    private var paymentsHistoryPagerAdapter: PaymentsHistoryPagerAdapter? = null

    /**
     * Looks up the page at the pager's current index through the adapter. A null adapter, or a
     * page of another type, makes the call do nothing.
     */
    override fun onFilterActionClicked() {
        (paymentsHistoryPagerAdapter
                ?.getItem(requireView().findViewById<ViewPager>(R.id.history_payments_view_pager)!!.currentItem)
                as? HistoryPaymentListFragment)
                ?.showFilterDialog()
    }

    fun setSearch(search: String?) {
        (paymentsHistoryPagerAdapter
                ?.getItem(requireView().findViewById<ViewPager>(R.id.history_payments_view_pager)!!.currentItem)
                as? HistoryPaymentListFragment)
                ?.setSearch(search)
    }

    private fun setHistoryTabsAdapter(isHistoryTerminalVisible: Boolean) {
        // The terminal flag is read only when the adapter is first built, so a later change in
        // Prefs takes effect only with a new fragment instance.
        if (paymentsHistoryPagerAdapter == null) {
            paymentsHistoryPagerAdapter = PaymentsHistoryPagerAdapter(childFragmentManager, isHistoryTerminalVisible)

        }
        requireView().findViewById<ViewPager>(R.id.history_payments_view_pager).adapter = paymentsHistoryPagerAdapter
        // Must follow setting the adapter, since the tab layout builds its tabs from the pager's
        // adapter.
        requireView().findViewById<TabLayout>(R.id.history_payments_tab_layout).setupWithViewPager(
                requireView().findViewById(R.id.history_payments_view_pager))
    }


}
