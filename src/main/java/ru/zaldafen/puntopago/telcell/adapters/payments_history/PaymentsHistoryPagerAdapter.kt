/*
 * Feeds a ViewPager with payment history tabs, each a title paired with a
 * HistoryPaymentListFragment built once when the adapter is created. getItem, getCount and
 * getPageTitle all read the same list by position, so titles and pages can't drift apart.
 */
package ru.zaldafen.puntopago.telcell.adapters.payments_history

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentListFragment

class PaymentsHistoryPagerAdapter(
    fragmentManager: FragmentManager?,
    terminalHistoryVisible: Boolean
) : FragmentPagerAdapter(fragmentManager!!) {

    /**
     * With terminalHistoryVisible true there are two tabs, fragments 1 and 2; otherwise only tab
     * 1.
     */
    private val tabs = if (terminalHistoryVisible) {
        mutableListOf(
            Strings.getInstance().appName to HistoryPaymentListFragment.newInstance(1),
            Strings.getInstance().terminal() to HistoryPaymentListFragment.newInstance(2)
        )
    } else {
        mutableListOf(
            Strings.getInstance().appName to HistoryPaymentListFragment.newInstance(1)
        )
    }

    override fun getItem(position: Int): TabFragment {
        return tabs[position].second
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].first
    }
}
