/*
 * Shows a two-page screen made of a swipeable pager and a tab strip. The first page is a bills
 * list and the second an auto-payment fragment, with titles taken from Strings. onViewCreated
 * builds the adapter on the child fragment manager and passes whether the default payment method
 * has emoney data. It then binds the tab layout to the pager so the tabs take the adapter's page
 * titles.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.home

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.autopayment.BillAutoPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list.MyBillsListFragment
import ru.zaldafen.puntopago.telcell.view.SwipeViewPager

/**
 * BillHomeFragment
 *
 * @property layoutId - R.layout.fragment_billing_home
 */
class BillHomeFragment : BaseFragment(), BillHomeView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child fragment manager is used because the pages are nested in this fragment. isDef
        // is true only when emoneyData is non-null.
        val adapter: Adapter = Adapter(childFragmentManager, getDefaultPaymentMethod().emoneyData != null)
        requireView().findViewById<SwipeViewPager>(R.id.billing_vp).adapter = adapter
        // Fixed mode with fill gravity spreads the two tabs evenly across the full width.
        requireView().findViewById<TabLayout>(R.id.billing_tabs).tabMode = TabLayout.MODE_FIXED
        requireView().findViewById<TabLayout>(R.id.billing_tabs).tabGravity = TabLayout.GRAVITY_FILL
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so it must run after
        // the adapter is set.
        requireView().findViewById<TabLayout>(R.id.billing_tabs)
                .setupWithViewPager(requireView().findViewById<SwipeViewPager>(R.id.billing_vp))
    }

    /**
     * @inheritDoc
     */
    override fun getLayoutId() = R.layout.fragment_billing_home

    /**
     * @suppress
     */
    private class Adapter(fm: FragmentManager, isDef: Boolean) : FragmentPagerAdapter(fm) {

        /**
         * The list order sets the tab order, with position 0 the bills list and position 1
         * auto-payment. Both page fragments are created once, when the adapter is built.
         */
        private val tabs: List<Pair<String, Fragment>> = listOf(
                Strings.getInstance().myBills() to MyBillsListFragment.newInstance(null, isDef),
                Strings.getInstance().autoPayment() to BillAutoPaymentFragment()
        )

        /**
         * Valid positions are 0 and 1, as bounded by getCount.
         */
        override fun getItem(position: Int) = tabs[position].second

        /**
         * @inheritDoc
         */
        override fun getCount() = tabs.size

        /**
         * @inheritDoc
         */
        override fun getPageTitle(position: Int): String {
            return tabs[position].first
        }
    }

}
